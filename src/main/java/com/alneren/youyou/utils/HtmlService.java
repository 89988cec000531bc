/*
 * Downloads a web page with an HTTP GET and decodes it as GB2312 text; getHtml uses
 * readInputStream to collect the whole response body in memory.
 */
package com.alneren.youyou.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HtmlService {
    /**
     * 获取html的内容
     *
     * @param path 页面地址
     * @return html的内容
     */
    public static String getHtml(String path) {
        // Any failure, from a malformed URL to no connection within 5 seconds or a read error, is
        // printed and leaves html null, which is what the caller receives.
        String html = null;
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(5 * 1000);
            InputStream inputStream = conn.getInputStream();
            byte[] data = readInputStream(inputStream);
            html = new String(data, "gb2312");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return html;
    }

    public static byte[] readInputStream(InputStream inputStream) throws Exception {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len = 0;
        // Copies in chunks of up to 1024 bytes until read returns -1; a 2500-byte body can take
        // reads of 1024, 1024 and 452 bytes. The stream is closed here, so callers must not read
        // from it afterwards.
        while ((len = inputStream.read(buf)) != -1) {
            byteArrayOutputStream.write(buf, 0, len);
        }
        inputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
