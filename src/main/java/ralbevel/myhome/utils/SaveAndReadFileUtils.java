/*
 * Saves and reads text in the app's private internal files through the given Context. Any name
 * without ".txt" gets it appended, so save and read resolve to the same file. Data is written with
 * the platform default charset and read back the same way.
 */
package ralbevel.myhome.utils;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 以文本文档的格式在本地磁盘上读写文件
 */
public class SaveAndReadFileUtils {
    private Context context;
    public SaveAndReadFileUtils(Context context){
        this.context=context;
    }
    //  保存文件
    public void save(String filename,String data)throws Exception{
        //如果filename不是.txt的，进行添加
        if(!filename.endsWith(".txt")){
            filename=filename+".txt";
        }
        //文件名按utf-8取字节后再按utf-8还原，与read打开的文件名一致
        byte[] buf=filename.getBytes("utf-8");
        Log.e(TAG,new String(buf,"utf-8"));
        filename=new String(buf,"utf-8");
        Log.e(TAG,filename);
        // MODE_PRIVATE replaces any existing file of that name rather than appending to it.
        FileOutputStream fos=context.openFileOutput(filename,Context.MODE_PRIVATE);//覆盖模式
        fos.write(data.getBytes());//保存数据
        fos.close();
    }
    // 读取文件
    public String read(String filename)throws Exception{
        //filename不是.txt的，进行添加
        if(!filename.endsWith(".txt")){
            filename=filename+".txt";
        }
        FileInputStream fis =context.openFileInput(filename);
        //用ByteArrayOutputStream收集读取的字节
        ByteArrayOutputStream baos=new ByteArrayOutputStream();
        byte[] buf=new byte[1024];
        int len=0;
        // read returns -1 only at end of file, and each pass copies just the len bytes it filled,
        // so a short last chunk adds no stale bytes from the buffer.
        while ((len=fis.read(buf))!=-1){
            baos.write(buf,0,len);
        }
        fis.close();
        baos.close();
        return  baos.toString();
    }
    //日志标识符
    public static final String TAG="FileService";
}
