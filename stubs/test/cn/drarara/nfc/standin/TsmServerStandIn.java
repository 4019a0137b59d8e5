package cn.drarara.nfc.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the TSM server (the code's tsm.ecard.example host), its admin calls and the
 * SupWisdom and DataLook card systems it passes calls on to. It keeps the card accounts with
 * their holders and unclaimed subsidies, the SAM number, pending loads and purchases, and the
 * logs, checks the card's MAC1 and TAC and signs loads, purchases and reset-date writes after
 * {@link CardScheme}.
 */
public class TsmServerStandIn extends JsonServer {
    public final Map<String, Account> accounts = new HashMap<>();
    public final List<JSONObject> logs = new ArrayList<>();
    public final Map<String, Integer> inductions = new HashMap<>();
    public String samNo = "4096";
    /** When set (yyyyMMddHHmmss), the server's clock reads this time. */
    public String time;
    private final Map<String, JSONObject> pending = new HashMap<>();
    private int fareId = 1;

    public static class Account {
        public String asn;
        public String uid;
        public boolean m1;
        /** The holder's name and number, which the DataLook system answers with. */
        public String name;
        public String outId;
        public final List<JSONObject> unclaimed = new ArrayList<>();
        public final List<JSONObject> claimed = new ArrayList<>();
        public final List<JSONObject> zeroCharges = new ArrayList<>();

        /** An unclaimed item: amount in cents (negative to repay), wallet 0 main or 1 subsidy. */
        public JSONObject addSubsidy(int id, int opfare, int notecase, String resetDate) {
            JSONObject item = new JSONObject(true);
            item.put("ID", id);
            item.put("OPFARE", opfare);
            item.put("NOTECASE", notecase);
            item.put("BUSINESSTYPE", notecase == 1 ? 6 : 1);
            item.put("ACCCODE", notecase == 1 ? 2 : 1);
            item.put("ACCDESCRP", notecase == 1 ? "补助发放" : "充值");
            item.put("RESETDT", resetDate);
            item.put("SUBSIDYYER", 2024);
            unclaimed.add(item);
            return item;
        }
    }

    public Account account(String asn, String uid, boolean m1) {
        Account account = new Account();
        account.asn = asn;
        account.uid = uid;
        account.m1 = m1;
        accounts.put(asn, account);
        return account;
    }

    private Account find(String asnOrUid) {
        for (Account account : asnOrUid == null ? new ArrayList<Account>() : accounts.values()) {
            if (account.asn.equals(asnOrUid) || asnOrUid.equals(account.uid)) {
                return account;
            }
        }
        return null;
    }

    private JSONObject item(Account account, int id) {
        for (JSONObject item : account.unclaimed) {
            if (item.getIntValue("ID") == id) {
                return item;
            }
        }
        return null;
    }

    @Override
    protected String answer(JSONObject request) {
        String command = request.getString("command");
        if ("dataTransfer".equals(command)) {
            JSONObject result = transfer(request.getString("code"), JSONObject.parseObject(request.getString("param")));
            return reply(0, "", result);
        } else if ("supWisdomTransfer".equals(command)) {
            return reply(0, "", supWisdom(JSONObject.parseObject(request.getString("param"))));
        } else if ("getNfcInduction".equals(command)) {
            Integer induction = inductions.get(request.getString("model"));
            JSONObject reply = new JSONObject();
            reply.put("induction", induction == null ? 0 : induction);
            return reply.toJSONString();
        }
        logs.add(request);
        return reply(0, "", null);
    }

    private static JSONObject result(int code, String message, Object body) {
        JSONObject result = new JSONObject();
        result.put("RESULT", code);
        result.put("MSG", message);
        result.put("BODY", body == null ? null : body instanceof String ? body : JSONObject.toJSONString(body));
        return result;
    }

    private String now() {
        return time != null ? time : new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date());
    }

    private JSONObject transfer(String code, JSONObject param) {
        if ("GetSamNO".equals(code)) {
            JSONObject body = new JSONObject();
            body.put("SAMCARDNO", samNo);
            return result(100, "", body);
        } else if ("S01038".equals(code)) {
            JSONObject body = new JSONObject();
            body.put("_code", 0);
            body.put("_result", true);
            body.put("ecardVersion", "eCard-T");
            return body;
        }
        Account account = param == null ? null : find(param.containsKey("asn") ? param.getString("asn") : param.getString("cardphyid"));
        if (account == null) {
            return result(-8, "卡片未开通领款服务", null);
        }
        if ("GetFZinfo".equals(code)) {
            String today = new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
            if (param.getLongValue("suboddfareacc") > 0 && param.getString("resetdate").compareTo(today) <= 0) {
                JSONObject body = new JSONObject();
                body.put("ISECARDE", 0);
                return result(99, "补助冲零日期已到，请充零后再领款！", body);
            }
            return result(100, "", new JSONArray(new ArrayList<Object>(account.unclaimed)));
        } else if ("BankLK".equals(code) || "BankHK".equals(code)) {
            return bank("BankLK".equals(code), account, param);
        } else if ("ReWriteResetDT".equals(code)) {
            JSONObject body = new JSONObject();
            body.put("COMMAND", CardScheme.hex(CardScheme.externalAuth(CardScheme.cardKey(account.asn), param.getString("randomno"))));
            return result(100, "", body);
        } else if ("CommissionPay".equals(code)) {
            return commissionPay(account, param);
        } else if ("DataLookQuery".equals(code)) {
            JSONObject body = new JSONObject();
            body.put("idserial", account.outId);
            body.put("username", account.name);
            JSONArray trades = new JSONArray();
            for (JSONObject item : account.unclaimed) {
                JSONObject trade = new JSONObject();
                trade.put("txid", item.getIntValue("ID"));
                trade.put("txamt", item.getString("OPFARE"));
                trade.put("txname", item.getString("ACCDESCRP"));
                trades.add(trade);
            }
            body.put("tradelist", trades);
            return result(100, "", body);
        } else if ("DataLookClaim".equals(code)) {
            byte[] key = CardScheme.cardKey(account.asn);
            String terminal = "000000000000";
            JSONArray txids = param.getJSONArray("txids");
            List<JSONObject> items = new ArrayList<>();
            int total = 0;
            for (JSONObject item : account.unclaimed) {
                if (txids.contains(item.getIntValue("ID"))) {
                    items.add(item);
                    total += item.getIntValue("OPFARE");
                }
            }
            if (items.size() != txids.size() || total != param.getIntValue("amount")) {
                return result(-8, "领取金额与待领金额不符", null);
            }
            if (!param.getString("mac1").equals(CardScheme.hex(CardScheme.loadMac1(key, param.getString("random"), param.getIntValue("dpscnt"), param.getIntValue("amount"), terminal)))) {
                return result(-8, "MAC1校验失败", null);
            }
            JSONObject body = new JSONObject();
            body.put("hostdatetime", now());
            body.put("mac2", CardScheme.hex(CardScheme.loadMac2(key, param.getString("random"), param.getIntValue("dpscnt"), param.getIntValue("amount"), terminal, body.getString("hostdatetime"))));
            JSONObject claim = new JSONObject();
            claim.put("hostdatetime", body.getString("hostdatetime"));
            claim.put("amount", total);
            claim.put("items", items);
            pending.put(account.asn + "/DL", claim);
            return result(100, "", body);
        } else if ("DataLookNotify".equals(code)) {
            JSONObject claim = pending.remove(account.asn + "/DL");
            if (claim != null && param.getIntValue("isok") == 1 && param.getString("tac").equals(CardScheme.hex(
                    CardScheme.tac(CardScheme.cardKey(account.asn), claim.getIntValue("amount"), claim.getString("hostdatetime"))))) {
                List<?> items = (List<?>) claim.get("items");
                account.unclaimed.removeAll(items);
                for (Object item : items) {
                    account.claimed.add((JSONObject) item);
                }
            }
            return result(100, "", null);
        }
        return result(-8, "不支持的交易：" + code, null);
    }

    /**
     * processtype 0 checks the card's request and signs it (MAC2 for a load, MAC1 for a repay);
     * processtype 1 takes the card's TAC and closes the item. An M1 card (tradecardtype 0x7E) is
     * written by the vmcard server, so no MAC is made or checked for it.
     */
    private JSONObject bank(boolean load, Account account, JSONObject param) {
        int planId = param.getIntValue("planid");
        JSONObject item = item(account, planId);
        boolean cpu = param.getIntValue("tradecardtype") != 0x7E;
        byte[] key = CardScheme.cardKey(account.asn);
        String pendingKey = account.asn + "/" + planId;
        if (item == null) {
            return result(-8, "该笔款项已领取或不存在", null);
        }
        if (param.getIntValue("processtype") == 1) {
            JSONObject started = pending.get(pendingKey);
            if (started == null) {
                return result(-8, "没有待确认的交易", null);
            }
            if (cpu && param.getLongValue("tac") != Long.parseLong(CardScheme.hex(CardScheme.tac(key, started.getIntValue("amount"), param.getString("opdt"))), 16)) {
                return result(-8, "TAC校验失败", null);
            }
            pending.remove(pendingKey);
            account.unclaimed.remove(item);
            item.put("TAC", param.getLongValue("tac"));
            account.claimed.add(item);
            return result(100, "确认成功", null);
        }
        int amount = param.getIntValue("opfare");
        boolean subsidy = "09".equals(param.getString("appid"));
        String random = String.format("%08X", param.getLongValue("rand"));
        String terminal = String.format("%012X", Long.parseLong(param.getString("samcardno")));
        JSONObject started = pending.containsKey(pendingKey) ? pending.get(pendingKey) : new JSONObject();
        JSONObject body = new JSONObject();
        body.put("OPDT", now());
        body.put("RESETDT", item.getString("RESETDT"));
        body.put("PLANID", planId);
        body.put("SUBSIDYYER", item.getIntValue("SUBSIDYYER"));
        if (load) {
            if (amount != item.getIntValue("OPFARE")) {
                return result(-8, "领款金额不符", null);
            }
            if (cpu && param.getLongValue("mac1") != Long.parseLong(CardScheme.hex(CardScheme.loadMac1(key, random, param.getIntValue("saveopcount"), amount, terminal)), 16)) {
                return result(-8, "MAC1校验失败", null);
            }
            body.put("ACCCODE", item.getIntValue("ACCCODE"));
            body.put(subsidy ? "SUBOPFARE" : "OPFARE", amount);
            if (cpu) {
                body.put("MAC2", String.valueOf(Long.parseLong(CardScheme.hex(CardScheme.loadMac2(key, random, param.getIntValue("saveopcount"), amount, terminal, body.getString("OPDT"))), 16)));
            }
            started.put("amount", amount);
        } else {
            int repaid = started.getIntValue("repaid") + amount;
            int debt = -item.getIntValue("OPFARE");
            if (amount <= 0 || repaid > debt) {
                return result(-8, "还款金额不符", null);
            }
            int counter = subsidy ? param.getIntValue("subopcount") : param.getIntValue("opcount");
            if (cpu) {
                body.put("MAC1", CardScheme.hex(CardScheme.purchaseMac1(key, random, counter, amount, body.getString("OPDT"))));
            }
            // Both parts are still owed after a first, subsidy-wallet part that did not cover all.
            body.put("REPAYFARE", subsidy ? debt - repaid : amount);
            body.put("SUBREPAYFARE", subsidy ? amount : started.getIntValue("subrepaid"));
            started.put("repaid", repaid);
            started.put("amount", amount);
            if (subsidy) {
                started.put("subrepaid", amount);
            }
        }
        pending.put(pendingKey, started);
        return result(100, "", body);
    }

    private JSONObject commissionPay(Account account, JSONObject param) {
        int type = param.getIntValue("operationtype");
        if (type == 0) {
            JSONObject body = new JSONObject();
            body.put("OPDT", now());
            body.put("FAREID", fareId++);
            if (param.getIntValue("ism1") != 1) {
                body.put("MAC1", CardScheme.hex(CardScheme.purchaseMac1(CardScheme.cardKey(account.asn),
                        String.format("%08X", param.getLongValue("randomno")), param.getIntValue("opcount"), param.getIntValue("opfare"), body.getString("OPDT"))));
            }
            return result(100, "", body);
        }
        param.put("ok", type == 1);
        account.zeroCharges.add(param);
        return result(100, type == 1 ? "冲零成功" : "冲零失败已记录", null);
    }

    /**
     * SupWisdom calls, by funcno: 1008 unclaimed rows (amounts in yuan), 1009 open a claim of all
     * of them, 1010 sign the card's load (mac2), 1105 the card's result closes the claim.
     */
    private JSONObject supWisdom(JSONObject request) {
        Map<String, String> values = new HashMap<>();
        JSONArray names = request.getJSONArray("colname");
        JSONArray rows = request.getJSONArray("rowdata");
        for (int i = 0; names != null && i < names.size(); i++) {
            JSONArray row = rows.getJSONArray(0);
            if (i < row.size()) {
                values.put(names.getString(i), row.getString(i));
            }
        }
        JSONObject reply = new JSONObject();
        int funcno = request.getIntValue("funcno");
        Account account = find(values.containsKey("cardphyid") ? values.get("cardphyid") : request.getString("cardphyid"));
        if (account == null && funcno != 1105) {
            reply.put("retcode", 1);
            reply.put("retmsg", "卡片未开通领款服务");
            return reply;
        }
        List<List<String>> rowdata = new ArrayList<>();
        if (funcno == 1008) {
            reply.put("colname", new String[]{"batchno", "seqno", "summary", "amount"});
            for (JSONObject item : account.unclaimed) {
                List<String> row = new ArrayList<>();
                row.add("B" + item.getIntValue("ID"));
                row.add(item.getString("ID"));
                row.add(item.getString("ACCDESCRP"));
                row.add(new java.math.BigDecimal(item.getIntValue("OPFARE")).movePointLeft(2).toPlainString());
                rowdata.add(row);
            }
        } else if (funcno == 1009) {
            int total = 0;
            for (JSONObject item : account.unclaimed) {
                total += item.getIntValue("OPFARE");
            }
            if (total != Integer.parseInt(values.get("amount"))) {
                reply.put("retcode", 2);
                reply.put("retmsg", "领取金额与待领金额不符");
                return reply;
            }
            int before = Integer.parseInt(values.get("cardbefbal"));
            reply.put("colname", new String[]{"refno", "accdate", "amount", "dpsamt", "cardaftbal"});
            String refno = "R" + (fareId++);
            rowdata.add(java.util.Arrays.asList(refno, now().substring(0, 8), String.valueOf(total), String.valueOf(total), String.valueOf(before + total)));
            pending.put(refno, new JSONObject());
        } else if (funcno == 1010) {
            String dateTime = now();
            byte[] key = CardScheme.cardKey(account.asn);
            int amount = request.getIntValue("amount");
            if (!request.getString("mac1").equals(CardScheme.hex(CardScheme.loadMac1(key, request.getString("randomnum"), request.getIntValue("dpscnt"), amount, "000000000000")))) {
                reply.put("retcode", 3);
                reply.put("retmsg", "MAC1校验失败");
                return reply;
            }
            pending.get(request.getString("refno")).put("asn", account.asn);
            pending.get(request.getString("refno")).put("dateTime", dateTime);
            pending.get(request.getString("refno")).put("amount", amount);
            reply.put("colname", new String[]{"mac2", "hostdate", "hosttime"});
            rowdata.add(java.util.Arrays.asList(CardScheme.hex(CardScheme.loadMac2(key, request.getString("randomnum"), request.getIntValue("dpscnt"), amount, "000000000000", dateTime)),
                    dateTime.substring(0, 8), dateTime.substring(8)));
        } else if (funcno == 1105) {
            JSONObject claim = pending.remove(values.get("refno"));
            if (claim != null && "1".equals(values.get("isok")) && values.get("tac").equals(CardScheme.hex(
                    CardScheme.tac(CardScheme.cardKey(claim.getString("asn")), claim.getIntValue("amount"), claim.getString("dateTime"))))) {
                Account paid = accounts.get(claim.getString("asn"));
                for (Iterator<JSONObject> it = paid.unclaimed.iterator(); it.hasNext(); ) {
                    paid.claimed.add(it.next());
                    it.remove();
                }
            }
        }
        reply.put("retcode", 0);
        reply.put("retmsg", "成功");
        reply.put("rowdata", rowdata);
        return reply;
    }
}
