package com.sollator.xkpsdk.databean;

/**
 * 充值套餐
 */
public class PackageData {

    public int package_id;
    public String package_account;

    public int getPackage_id() {
        return package_id;
    }

    public void setPackage_id(int package_id) {
        this.package_id = package_id;
    }

    public String getPackage_account() {
        return package_account;
    }

    public void setPackage_account(String package_account) {
        this.package_account = package_account;
    }

}
