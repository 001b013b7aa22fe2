/*
 * Manages files under one folder on external storage. Each constructor takes the storage root from
 * getSDPath and creates a subfolder in it, "TempFile" by default. The subfolder path, ending in a
 * separator, is then kept in SDCardRoot. Instance methods build paths as SDCardRoot + dir +
 * separator + name. Several of them return null, false or "" when SDCardRoot is empty. The static
 * helpers use a fixed printimage folder instead. To download, saveURLToSDCard opens the connection
 * and write2SDFromInput creates the folder and file and copies the bytes. saveURLToDrawable then
 * decodes the saved file.
 */
package com.bravovio.shopapp6.utils;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class KYFileUtils {

    /**
     * After construction this is, for example, "/storage/emulated/0/TempFile/", or "" when storage
     * is not mounted.
     */
    public String SDCardRoot;

    private String mRootPathName = "TempFile";

    public KYFileUtils() {
        //得到当前外部存储设备的目录
        // /SDCARD
        SDCardRoot = getSDPath();
        if (!SDCardRoot.equals("") && !SDCardRoot.equals(null) && SDCardRoot != "") {
            // createSDCardDir reads SDCardRoot, so the field must first hold the storage root. Its
            // return value then replaces the root with the subfolder path.
            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }

    public KYFileUtils(String pathName) {
        // pathName must not be null. An empty name keeps the default folder.
        if (!pathName.equals("")) {
            mRootPathName = pathName;
        }
        SDCardRoot = getSDPath();
        if (!SDCardRoot.equals("") && !SDCardRoot.equals(null) && SDCardRoot != "") {
            SDCardRoot = createSDCardDir(mRootPathName);
        }
    }

    /**
     * 获取URL图片名称(只适应于常规命名)
     *
     * @return 图片名称
     */
    public static String getUrlImageName(String url) {
        String imgType = "mpeg|jpeg|gif|jpg|png";// 图片类型
        // Finds the first run of word characters followed by a dot and an image extension.
        // ".../photo_1.jpg?x=1" gives "photo_1.jpg", and "my-pic.png" gives "pic.png" because '-'
        // is not a word character. The match is case-sensitive, so ".JPG" finds nothing and "" is
        // returned.
        String reg = "[\\w]+[\\.](" + imgType + ")";
        Matcher m = Pattern.compile(reg).matcher(url);
        if (m.find()) {
            return m.group();
        }
        return "";
    }

    /**
     * 保存图片到指定路径
     */
    public static void saveImage(Bitmap bitmap, String imageName) {
        try {
            String destDirPath = Environment.getExternalStorageDirectory()
                    .getAbsolutePath() + "/candao/printimage/";
            File destDir = new File(destDirPath);
            if (!destDir.exists()) {
                destDir.mkdirs();
            }
            // 保存图片
            File img = new File(destDirPath + imageName);
            FileOutputStream out = new FileOutputStream(img);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the path saveImage uses when it is passed getUrlImageName(url). If the URL has no
     * image name, the path ends at the folder.
     */
    public static String getAbsolutePath(String url) {
        String destDirPath = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + "/candao/printimage/";
        return destDirPath + getUrlImageName(url);
    }

    /**
     * 获取外部存储(SDCard)路径(系统默认路径 /storage/emulated/0)
     *
     * @return 如果没有SDCard则返回空字符串，否则返回路径
     */
    public String getSDPath() {
        // Returns "" when storage is not mounted. Otherwise the path ends with a separator, so
        // names can be appended directly.
        String sdDir = "";
        boolean sdCardExist = Environment.getExternalStorageState()//判断sd卡是否存在
                .equals(android.os.Environment.MEDIA_MOUNTED);
        if (sdCardExist)//如果SD卡存在，则获取SD卡路径
        {
            sdDir = Environment.getExternalStorageDirectory().getAbsolutePath();//获取SD卡根目录(/storage/emulated/0)
            sdDir = sdDir + File.separator;//添加一个"/" /storage/emulated/0/
        }
        return sdDir;//返回SD卡路径
    }

    /**
     * 在SD卡上创建文件 SD卡路径+dirName+fileName
     *
     * @return 创建后的文件对象
     */
    public File createFileInSDCard(String dirName, String fileName) throws IOException {

        File file;
        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            file = new File(SDCardRoot + dirName + File.separator + fileName);
            // createNewFile leaves an existing file in place. It throws IOException if the folder
            // is missing, which is why write2SDFromInput creates the folder first.
            file.createNewFile();
        } else {
            return null;
        }

        return file;
    }

    /**
     * 在SD卡上创建目录 SD卡根目录 + dirName
     *
     * @return 创建后的字符串
     */
    public String createSDCardDir(String dirName) {
        String rtn;
        File dir;

        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            // mkdirs also creates any missing parent folders. The returned path ends with a
            // separator.
            rtn = SDCardRoot + dirName + File.separator;
            dir = new File(rtn);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } else {
            return "";
        }

        return rtn;
    }

    /**
     * 判断SD卡上的文件是否存在
     *
     * @return 判断结果
     */
    public boolean isFileExist(String dirName, String fileName) {
        File file;

        // The path is relative to SDCardRoot, with no check that storage is present.
        file = new File(SDCardRoot + dirName + File.separator + fileName);
        return file.exists();
    }

    /**
     * 将一个InputStream里面的数据写入到SD卡中
     *
     * @return 写入到SD卡里面的文件对象
     */
    public File write2SDFromInput(String path, String fileName, InputStream input) {
        OutputStream output;
        File file;

        file = null;
        output = null;
        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            try {
                // Makes sure the folder exists before the file is created; the returned path is
                // not needed here.
                createSDCardDir(path);
                file = createFileInSDCard(path, fileName);
                output = new FileOutputStream(file);
                byte buffer[] = new byte[4 * 1024];
                // read returns -1 at end of stream. Only the bytes actually read are written,
                // through a 4 KB buffer. The input stream is not closed here; the caller closes
                // it.
                for (int temp = 0; (temp = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, temp);
                }
                output.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return file;
        }
        return null;
    }

    public File getFileFromPathName(String path, String pathName) {
        File file = new File(SDCardRoot + path + File.separator + pathName);
        if (!file.exists()) {
            return null;
        }
        return file;
    }

    /**
     * Returns bare file names, not full paths. The list is empty when the path is not a readable
     * directory, and null when storage is missing.
     */
    public List<String> getFilesPathName(String path) {
        List<String> list = new ArrayList<String>();
        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            File file = new File(SDCardRoot + path);
            File[] arr = file.listFiles();
            if (arr == null) {
                return list;
            }
            for (int i = 0; i < arr.length; i++) {
                list.add(arr[i].getName());
            }
        } else {
            return null;
        }
        return list;
    }

    /**
     * 删除SD卡上的文件
     *
     * @return 删除成功方true 否则为false
     */
    public boolean DeleteSDFile(String dirName, String fileName) {
        File file;

        // Returns false both when the file is missing and when the delete fails.
        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            file = new File(SDCardRoot + dirName + File.separator + fileName);
            if (file.exists()) {
                return file.delete();
            } else {
                return false;
            }
        }
        return false;
    }

    public boolean DeleteSDDir(String dirName) {
        File dir;
        String[] children;

        if (!SDCardRoot.equals("") && SDCardRoot != null) {
            dir = new File(SDCardRoot + dirName);
            children = dir.list();
            if (children == null) {
                return false;
            }
            // Deletes only direct children, then the directory itself, and returns whether that
            // final delete succeeded (false while a subdirectory remains).
            for (int i = 0; i < children.length; i++) {
                File temp = new File(SDCardRoot + dirName + File.separator + children[i]);
                if (temp.exists()) {
                    temp.delete();
                }
            }
            return dir.delete();
        }
        return false;
    }

    /**
     * 从URL中保存到sd卡
     */
    public File saveURLToSDCard(String fileDir, String fileName, String urlString) {
        File file;
        InputStream input;
        URL url;

        try {
            url = new URL(urlString);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        if (SDCardRoot.equals("") || SDCardRoot.equals(null) || SDCardRoot == "") {
            return null;
        }

        file = new File(SDCardRoot + fileDir + File.separator + fileName);
        // Removes the old copy first so the download always writes a new file.
        if (file.exists()) {
            file.delete();
        }

        try {
            HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setDoInput(true);
            urlConn.connect();
            input = urlConn.getInputStream();

            // A null result means storage was unavailable. The input stream is closed on both the
            // success and failure paths.
            File retFile = write2SDFromInput(fileDir, fileName, input);
            if (retFile == null) {
                input.close();
                return null;
            }
            input.close();
            return retFile;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获得URL图片的drawable对象
     *
     * @return 图片对象
     */
    public Drawable saveURLToDrawable(String fileDir, String fileName, String urlString) {
        Drawable d;
        File file;

        file = saveURLToSDCard(fileDir, fileName, urlString);
        if (file == null) {
            return null;
        }

        // Decodes the file that was just saved. Null is returned earlier if the download failed.
        d = Drawable.createFromPath(file.getPath());
        return d;
    }

    public Drawable openFileToDrawable(String fileName) {
        Drawable d = null;
        // fileName is relative to SDCardRoot and may include a subfolder.
        File file = new File(SDCardRoot + fileName);
        if (!file.exists()) {
            return d;
        }

        FileInputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        d = Drawable.createFromStream(is, "src");
        Log.e("已从SD卡读取图片", "========return");
        return d;
    }

    /**
     * @param uriSrc     原始文件目录
     * @param uriDst     目标文件目录
     * @param overWrite  是否覆盖
     * @function: 完整的复制一份文件
     */
    public Boolean copyFile(String uriSrc, String uriDst, Boolean overWrite) {
        // Both paths are used as given, not relative to SDCardRoot. False means the source is
        // missing, is not a file, cannot be read, or the copy threw. overWrite must not be null
        // when the target exists, because it is unboxed.
        File source = new File(uriSrc);
        File dest = new File(uriDst);
        if (!source.exists())
            return false;
        if (!source.isFile())
            return false;
        if (source.canRead()) {
            // With overWrite false an existing target is left untouched and false is returned.
            if (dest.exists()) {
                if (!overWrite) {
                    return false;
                }
                dest.delete();
            }
            try {
                FileInputStream fis = new FileInputStream(source);
                FileOutputStream fos = new FileOutputStream(dest);
                final int BUFF_SIZE = 1024;
                byte[] buffer = new byte[BUFF_SIZE];
                int len = 0;
                // Copies 1 KB at a time until read returns 0 or -1.
                while ((len = fis.read(buffer)) > 0) {
                    fos.write(buffer, 0, len);
                }
                fis.close();
                fos.close();

            } catch (Exception ex) {
                Log.e("readfile", ex.getMessage());
                return false;
            }
        } else {
            return false;
        }
        return true;
    }


    public Boolean saveBitmapToSDCard(String uriDst, Bitmap bitmap) {
        // uriDst is relative to SDCardRoot, and its folder must already exist or createNewFile
        // throws and false is returned. The data is always JPEG, whatever extension uriDst has.
        File file = new File(SDCardRoot + uriDst);
        try {
            if (file.exists())
                file.delete();

            file.createNewFile();
        } catch (IOException e) {
            return false;
        }
        FileOutputStream out;
        try {
            out = new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;

    }
}
