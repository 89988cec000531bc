/*
 * Reads and writes app files: JSON text from assets, drawables looked up by name, Java-serialized
 * objects cached in a folder on external storage, and images saved as JPEG into the public
 * Pictures folder. saveToFile and getFileObj both go through getCacheFile, so one fileName names
 * the same cache file for writing and for reading back. The static stream and file fields hold
 * whatever the latest save or read opened, and each call replaces them. saveImgToSD loads an image
 * through the ImageLoader singleton and passes the decoded bitmap to saveFile in its completion
 * callback.
 */
package com.alneren.youyou.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.alneren.youyou.Constants;
import com.alneren.youyou.R;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OptionalDataException;
import java.util.ArrayList;

/**
 * 文件读写工具
 */
public class FilesUtil {
    /**
     * Shared by saveToFile and getFileObj; each call reassigns these, so they only reflect the
     * most recent operation.
     */
    static FileOutputStream outputStream;
    static ObjectOutputStream objectOutputStream;
    static FileInputStream inputStream;
    static ObjectInputStream objectInputStream;
    static File cacheFile;


    /**
     * Joins every line of the asset with the line breaks dropped, so an asset whose lines are "{"
     * and "}" comes back as "{}". On an IOException it returns whatever was read before the
     * failure, which is an empty string when the asset cannot be opened.
     */
    public static String readJsonString(Context context, String fileName) {
        InputStreamReader inputStreamReader = null;
        String readLine = "";
        String result = "";
        try {
            inputStreamReader = new InputStreamReader(
                    context.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            while ((readLine = bufReader.readLine())!= null){
                result += readLine;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStreamReader != null) {
                try {
                    // Closing the reader releases the underlying asset stream; the BufferedReader
                    // on top of it holds no other resource.
                    inputStreamReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Resolves the name through getDrawableResId; a name with no matching drawable gives id 0,
     * which Resources.getDrawable rejects with a NotFoundException.
     */
    public static Drawable getDrawable(Context context, String resName){
        return context.getResources().getDrawable(getDrawableResId(context, resName));
    }

    public static int getDrawableResId(Context context, String resName){
        // Builds a fully qualified name of the form <package>:drawable/<resName>, so the type and
        // package arguments can be null; getIdentifier returns 0 when nothing matches.
        return context.getResources().getIdentifier(context.getPackageName()+":drawable/"+resName, null, null);
    }

    /**
     * Writes object with Java serialization into the cache file named fileName, creating any
     * missing folders first. FileOutputStream truncates, so an earlier object under the same name
     * is replaced. The object must be Serializable; otherwise writeObject throws
     * NotSerializableException, an IOException that is only printed.
     */
    public static void saveToFile(Object object, String fileName) {
        try {
            cacheFile = getCacheFile(fileName);
            // getCacheFile always builds a path with parent folders, so getParentFile is not null
            // here.
            if (!cacheFile.getParentFile().exists()){
                cacheFile.getParentFile().mkdirs();
            }
            if (!cacheFile.exists()){
                cacheFile.createNewFile();
            }
            outputStream = new FileOutputStream(cacheFile.toString());
            objectOutputStream = new ObjectOutputStream(outputStream);
            objectOutputStream.writeObject(object);
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the object that saveToFile stored under fileName, or null when the file is absent or
     * when any of the exceptions caught below occurs.
     */
    public static Object getFileObj(String fileName) {
        try {
            cacheFile = getCacheFile(fileName);
            if (!cacheFile.exists()) {
                return null;
            }
            inputStream = new FileInputStream(cacheFile.toString());
            // Other apps can write to this shared folder, so only the types saveToFile is given
            // (strings and lists of byte arrays) are read back.
            objectInputStream = new ObjectInputStream(inputStream) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    // A rejected class raises InvalidClassException, which is an IOException, so
                    // the caller gets null instead of an object of another type.
                    if (!desc.getName().equals(ArrayList.class.getName()) && !desc.getName().equals(byte[].class.getName())) {
                        throw new InvalidClassException(desc.getName(), "not a cached type");
                    }
                    return super.resolveClass(desc);
                }
            };
            Object object = objectInputStream.readObject();
            objectInputStream.close();
            return object;
        } catch (OptionalDataException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Every cache file sits in the Constants.App.app_cache_file folder at the root of external
     * storage; a fileName that contains separators lands in subfolders of it.
     */
    private static File getCacheFile(String fileName){
        return new File(Environment.getExternalStorageDirectory().toString()
                + File.separator + Constants.App.app_cache_file + File.separator + fileName);
    }

    /**
     * 保存图片到SD卡
     */
    public static void saveImgToSD(final Context context, String imgUrl) {
        // A null URL returns without loading anything. Otherwise the image is fetched
        // asynchronously and saved later in onLoadingComplete, so this method returns before the
        // file exists.
        if (imgUrl == null)return;
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true).cacheInMemory(false).build(); // not kept in memory: recycled once saved
        ImageLoader.getInstance().loadImage(imgUrl, options,
                new ImageLoadingListener() {
                    // Start, failure and cancellation are ignored, so a failed download shows no
                    // message.
                    @Override
                    public void onLoadingStarted(String s, View view) {
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                        // The name is the URI's hash-code name plus .jpeg, so saving the same URL
                        // again writes to the same file in Pictures/<app name>.
                        String fileName = new HashCodeFileNameGenerator().generate(imageUri) + ".jpeg";
                        String dir = Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES).getPath() + "/" + context.getResources()
                                .getString(R.string.app_name);
                        File file =  saveFile(bitmap, fileName, dir);
                        if (file != null) {
                            Toast.makeText(context, String.format("%s%s/%s",
                                    "图片保存到", dir, fileName), Toast.LENGTH_LONG).show();
                            // The media scanner broadcast makes the new file visible to gallery
                            // apps.
                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                            intent.setData(Uri.fromFile(file));
                            context.sendBroadcast(intent);
                        }else {
                            SystemUtil.showToast(context, String.format("%s%s/%s",
                                    "图片保存失败", dir, fileName));
                        }
                        bitmap.recycle();
                    }
                });
    }

    /**
     * 以JPEG格式保存bitmap到指定目录
     */
    public static File saveFile(Bitmap bm, String fileName, String path) {
        // Writes bm as a JPEG at quality 100 to path/fileName, creating the folder and file if
        // needed and overwriting any existing file; returns null if an IOException occurs.
        File file = null;
        try {
            File dirFile = new File(path);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            file = new File(path, fileName);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null; // the caller reports the failed save
        }
        return file;
    }
}
