/*
 * Inherits the parent's copying of title and app_url unchanged and adds nothing.
 */
package com.eldavik.gmp.hnjxy.scheme.support;

public class BluetoothUserDataTransfer extends BluetoothAdminDataTransfer {

}
