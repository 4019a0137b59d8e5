/*
 * Builds a TLS socket factory for mutual authentication. One key store from assets supplies the
 * client key, and another supplies the certificates trusted for the server. The method returns
 * null instead of throwing when a listed checked exception occurs, so callers must handle null.
 */
package com.sollator.xkpsdk.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SslUtils {


    public static SSLSocketFactory createSocketFactory(Context context) {
        SSLSocketFactory ssfSocketFactory = null;
        try {
            KeyStore clientKeyStore = KeyStore.getInstance("");
            KeyStore serverKeyStore = KeyStore.getInstance("");
            //通过InputStream读取assets目录下的密钥库文件
            InputStream isClientKeyStore = context.getResources().getAssets().open("");
            InputStream isServerKeyStore = context.getResources().getAssets().open("");

            // Load errors are only printed. The finally block closes both streams whether or not
            // loading worked.
            try {
                clientKeyStore.load(isClientKeyStore, "".toCharArray());    //客户端秘钥
                serverKeyStore.load(isServerKeyStore, "".toCharArray());    //服务端证书

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    isClientKeyStore.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    isServerKeyStore.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Only certificates in serverKeyStore become trust anchors, not the system defaults.
            tmf.init(serverKeyStore);

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("");
            // The password must unlock the client key, or UnrecoverableKeyException ends the
            // method with null.
            kmf.init(clientKeyStore, "".toCharArray());

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // A null SecureRandom makes SSLContext use its default source.
            sslContext.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
            ssfSocketFactory = sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (UnrecoverableKeyException e) {
            e.printStackTrace();
        }

        return ssfSocketFactory;
    }

}
