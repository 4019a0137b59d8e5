package cn.drarara.nfc.standin;

import cn.drarara.nfc.mifare.MifareUtil;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the vmcard server (the code's vmcard.ecard.example host), which holds the M1 card
 * keys and knows the M1 block layout. It issues M1 card stand-ins, hands out their key data
 * (getM1Secret), decodes the blocks read (parseM1SectorData) and computes the new wallet blocks
 * of a load or debit (rechargeM1). Keys follow the stand-in scheme of {@link MifareUtil}.
 * <p>
 * Layout, four sectors read as 9 blocks: [0] customer id 3, card no 4, card sn 2; [1] out id;
 * [2] holder name (GBK); [3] id no; [4] unused; [5] main wallet: balance 4, purchase counter 2,
 * load counter 2, total 4; [6] subsidy wallet: balance 4, purchase counter 2, load counter 2,
 * subsidy year 4; [7] reset date (BCD 4), transaction no 2; [8] last TAC 4. Byte 15 of each
 * block is its check byte.
 */
public class VmcardServerStandIn extends JsonServer {
    public static final String ISSUER = "00010203";
    private static final int[] SECTORS = {1, 2, 3, 4};
    private final Map<String, String> keyData = new HashMap<>();
    private final Random random = new Random(7);

    /** Makes a card with its keys, holder data and wallets written in the layout above. */
    public M1CardStandIn issue(byte[] tagId, long customerId, long cardNo, String outId, String name, String resetDate, int main, int subsidy) {
        M1CardStandIn card = new M1CardStandIn(tagId);
        StringBuilder data = new StringBuilder();
        for (int i = 0; i < SECTORS.length; i++) {
            data.append(String.format(Locale.ENGLISH, "%016X", random.nextLong()));
        }
        keyData.put(card.uid(), data.toString());
        String keys = new MifareUtil().calcInit(data.toString(), card.uid(), Long.parseLong(ISSUER, 16));
        for (int i = 0; i < SECTORS.length; i++) {
            card.keysA[SECTORS[i]] = CardScheme.bytes(keys.substring(i * 16, i * 16 + 12));
        }
        String[] blocks = {
                String.format("%06X%08X%04X", customerId, cardNo, 1), text(outId, "US-ASCII"), text(name, "GBK"),
                text("", "US-ASCII"), "",
                String.format("%08X%04X%04X%08X", main, 0, 0, main), String.format("%08X%04X%04X%08X", subsidy, 0, 0, 0),
                resetDate + "0000", ""};
        int[] positions = {0, 1, 2, 5, 6, 8, 9, 10, 13};
        for (int i = 0; i < blocks.length; i++) {
            card.blocks[SECTORS[positions[i] / 4] * 4 + positions[i] % 4] = CardScheme.bytes(checked(blocks[i]));
        }
        return card;
    }

    private static String text(String value, String charset) {
        return CardScheme.hex(value.getBytes(Charset.forName(charset)));
    }

    private static String checked(String hex) {
        String block = (hex + "000000000000000000000000000000").substring(0, 30);
        return block + new MifareUtil().calcCheck(block + "00");
    }

    private static int number(String blocks, int block, int offset, int bytes) {
        return (int) Long.parseLong(blocks.substring(block * 32 + offset * 2, block * 32 + (offset + bytes) * 2), 16);
    }

    private static String string(String blocks, int block, String charset) {
        return new String(CardScheme.bytes(blocks.substring(block * 32, block * 32 + 30)), Charset.forName(charset)).trim();
    }

    @Override
    protected String answer(JSONObject request) {
        String command = request.getString("command");
        if ("getM1Secret".equals(command)) {
            String data = keyData.get(request.getString("cardno"));
            if (data == null) {
                return reply(2102, "卡片密钥不存在", null);
            }
            StringBuilder secret = new StringBuilder(String.format(Locale.ENGLISH, "%02d", SECTORS.length));
            for (int sector : SECTORS) {
                secret.append(String.format(Locale.ENGLISH, "%02X", sector));
            }
            return reply(0, "", secret.append(data).append(ISSUER).toString());
        } else if ("parseM1SectorData".equals(command)) {
            String blocks = request.getString("data");
            for (int i = 0; i < blocks.length() / 32; i++) {
                String block = blocks.substring(i * 32, i * 32 + 32);
                if (!block.substring(30).equals(new MifareUtil().calcCheck(block))) {
                    return reply(2101, "扇区数据校验失败", null);
                }
            }
            JSONObject bean = new JSONObject();
            bean.put("customerid", number(blocks, 0, 0, 3));
            bean.put("cardno", number(blocks, 0, 3, 4));
            bean.put("cardsn", number(blocks, 0, 7, 2));
            bean.put("outid", string(blocks, 1, "US-ASCII"));
            bean.put("username", string(blocks, 2, "GBK"));
            bean.put("icno", string(blocks, 3, "US-ASCII"));
            bean.put("oddfare", number(blocks, 5, 0, 4));
            bean.put("opcount", number(blocks, 5, 4, 2));
            bean.put("saveopcount", number(blocks, 5, 6, 2));
            bean.put("sumfare", number(blocks, 5, 8, 4));
            bean.put("suboddfareacc", number(blocks, 6, 0, 4));
            bean.put("subopcount", number(blocks, 6, 4, 2));
            bean.put("subsaveopcount", number(blocks, 6, 6, 2));
            bean.put("resetdate", blocks.substring(7 * 32, 7 * 32 + 8));
            bean.put("affairid07", number(blocks, 7, 4, 2));
            return reply(0, "", bean);
        } else if ("rechargeM1".equals(command)) {
            return recharge(request);
        }
        return reply(9999, "unknown command " + command, null);
    }

    /**
     * The 4 blocks of the wallets after the change: v "0n" loads money onto the wallet (0 main,
     * 1 subsidy), "Fn" takes it off, and "Fn" with money 0 empties the wallet (冲零).
     */
    private String recharge(JSONObject request) {
        String blocks = request.getString("sectorData");
        if (blocks == null || blocks.length() != 128 || !keyData.containsKey(request.getString("cardno"))) {
            return reply(2102, "扇区数据不完整", null);
        }
        int wallet = request.getIntValue("wallet");
        int money = request.getIntValue("money");
        boolean load = request.getString("v").startsWith("0");
        int base = wallet == 1 ? 1 : 0;
        int balance = number(blocks, base, 0, 4);
        int purchases = number(blocks, base, 4, 2);
        int loads = number(blocks, base, 6, 2);
        int last = number(blocks, base, 8, 4);
        if (load) {
            balance += money;
            loads++;
            last = wallet == 1 ? (int) request.getLongValue("version") : last + money;
        } else {
            if (money > balance) {
                return reply(2105, "余额不足", null);
            }
            balance = money == 0 ? 0 : balance - money;
            purchases++;
        }
        int affair = number(blocks, 2, 4, 2) + 1;
        String tac = CardScheme.hex(CardScheme.tac(CardScheme.cardKey(request.getString("cardno")), money, request.getString("time")));
        String[] next = {blocks.substring(0, 32), blocks.substring(32, 64),
                request.getString("resetTime") + String.format("%04X", affair), tac};
        next[base] = String.format("%08X%04X%04X%08X", balance, purchases, loads, last);
        StringBuilder data = new StringBuilder();
        for (String block : next) {
            data.append(checked(block.substring(0, Math.min(block.length(), 30))));
        }
        JSONObject reply = new JSONObject();
        reply.put("resultCode", 0);
        reply.put("data", data.toString());
        reply.put("tac", tac);
        return reply.toJSONString();
    }
}
