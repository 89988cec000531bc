/*
 * Builds a token by RSA-encrypting a fixed prefix joined with the current local time, using a
 * public key read from the app's assets. pynooToken loads the PEM text and passes it to
 * encryptByPublic. That method strips the armor lines, decodes the Base64 body into an X.509 key,
 * encrypts with PKCS#1 padding and returns the ciphertext as Base64 without line wraps.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.crypto.Cipher;

public class RSAUtil{
	private static final String ALGORITHM = "RSA";
	/**
	 * Produces 14 digits, from year down to second, and is shared by all calls.
	 */
	static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

	public static String pynooToken(Context context){
		String publicKey = "";

		try(InputStream inputStream = context.getResources().getAssets()
				.open("rsa_public_key.pem")){

			InputStreamReader isr = new InputStreamReader(inputStream);
			BufferedReader bf = new BufferedReader(isr);
			String line;

			// Lines are joined without separators, so the armor lines and the Base64 body end up
			// in one string for encryptByPublic to strip.
			while((line = bf.readLine()) != null){
				publicKey += line;
			}
		}
		catch(IOException e){
			e.printStackTrace();
			// A missing or unreadable asset returns null instead of a token.
			return null;
		}

		return encryptByPublic(publicKey);
	}

	private static PublicKey generatePublicKey(String algorithm, String publicKeyPEM)
			throws NoSuchAlgorithmException, java.lang.Exception {
		byte[] decoded = Base64.decode(publicKeyPEM, Base64.DEFAULT);
		X509EncodedKeySpec publicKeySpec = new X509EncodedKeySpec(decoded);
		KeyFactory keyFactory = KeyFactory.getInstance(algorithm);

		return keyFactory.generatePublic(publicKeySpec);
	}

	public static String encryptByPublic(String pem){
		String publicKeyPEM = pem.replace("-----BEGIN PUBLIC KEY-----", "").replace("-----END PUBLIC KEY-----", "");
		//组装秘钥格式
		Date date = new Date();
		// Because of the timestamp, tokens built in different seconds encrypt different text.
		String str = String.format("%s%s", "APP_SECRET_PLACEHOLDER", dateFormat.format(date));

		try {
			PublicKey publicKey = generatePublicKey(ALGORITHM, publicKeyPEM);
			Cipher pcipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			pcipher.init(Cipher.ENCRYPT_MODE, publicKey);
			byte[] pencryptedData = pcipher.doFinal(str.getBytes("UTF-8"));
			return new String(Base64.encode(pencryptedData, Base64.NO_WRAP));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (java.lang.Exception e) {
			e.printStackTrace();
		}
		// Any key or cipher error is logged and yields an empty string, unlike the null returned
		// when the asset cannot be read.
		return "";
	}
}
