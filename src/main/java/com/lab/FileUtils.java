/*
 * Builds the app's storage paths from external storage and the package name, creates those
 * folders, and offers text, list, Base64, zip and CRC32 helpers on top of them. The constructor
 * must run first, because pathProgram and the download paths are set there, and most relative-name
 * methods only prepend pathProgram to the given name. Readers decode UTF-8 line by line and drop
 * empty lines, then either collect lines or join them, each with its own separator. Failures are
 * reported through Mint.logException and Log_e, and the caller gets an empty result, null, false
 * or -1 instead of an exception.
 */
package com.lab;

import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import com.splunk.mint.Mint;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {
    /**
     * Log_e and Log_i send under this tag whatever tag argument they receive, and also prefix it
     * to each message.
     */
    private static final String LOG_TAG = "ФайловыеУтилитыLT";
    /**
     * Charset name passed to every InputStreamReader here, so all reads decode as UTF-8.
     */
    private static final String codirovka="utf-8";

    /**
     * Always ends with "/", so callers pass bare file names such as "data.txt" rather than paths
     * starting with a slash.
     */
    private String pathProgram;
    private String packageName;
    private Resources resources;
    private String localPathDownload;
    /**
     * Subfolder "tmp/" under the shared Downloads folder; only initPath creates it, and the Tmp
     * path builder relies on that.
     */
    private String путьКпапкеDownloadTmp;
    private String путьКпапкеDownload;

    /**
     * Every new instance rebuilds the paths and calls mkDir on four folders, so construction
     * touches storage each time.
     */
    public FileUtils(Context context) {
        Log_d(LOG_TAG,"ФайловыеУтилиты---000 ");
        initPath(context);
    }

    private  void initPath(Context context){
        // Root of external storage; every path below is derived from it, so a storage permission
        // or mount problem shows up later as failing reads and writes.
        String path = Environment.getExternalStorageDirectory().toString(); //путь к папке с sd картой

        packageName = context.getPackageName(); //имя пакета
        resources = context.getResources();

        // For storage "/storage/emulated/0" and package "com.lab" this gives
        // "/storage/emulated/0/Android/data/com.lab/files/".
        pathProgram = path + "/Android/data/"+packageName+"/files/"; //путь к папке приложения в памяти телефона
        Log_d(LOG_TAG,"ФайловыеУтилиты context.getPackageName() "+packageName);
        // Nested inside pathProgram, so it can only exist once pathProgram does; mkdirs below
        // creates both in one step either way.
        localPathDownload =pathProgram+"Download/"; //куда скачиваем файлы
        путьКпапкеDownload =Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/"; //куда скачиваем файлы
        путьКпапкеDownloadTmp =Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/tmp/"; //куда скачиваем файлы

        // mkDir uses mkdirs, so the order of these four calls does not matter for creating
        // parents.
        mkDir(путьКпапкеDownload);
        mkDir(путьКпапкеDownloadTmp);
        mkDir(pathProgram);
        mkDir(localPathDownload);
    }

    /**
     * Creates the folder and any missing parents; an existing folder is left as is, and the mkdirs
     * result is not returned to the caller.
     */
    public void mkDir(String локальныйПуть){
        File fPath = new File(локальныйПуть);
        if(!fPath.exists()) {//если нет папки, создаём
            // mkdirs() runs inside the Log_d argument, and Java evaluates arguments before the
            // call, so the folder is created even though Log_d discards the message; moving this
            // call out of the log line must keep it.
            Log_d(LOG_TAG, "mkDir---000 " + локальныйПуть + " нет папки, делаем " + fPath.mkdirs());
        }else{
            Log_d(LOG_TAG, "mkDir---001 " + локальныйПуть + " уже есть");
        }

    }
    public String getPathProgram(){
        return pathProgram;
    }
    public String getLocalPathDownload(){
        return localPathDownload;
    }

    /**
     * Opens the path inside the APK assets and returns its non-empty lines in order; a missing
     * asset or read error gives whatever lines were collected before the failure.
     */
    public ArrayList<String> readListFromAsset(Context context, String путь){
        Log_d(LOG_TAG,"readListFromAsset---000 "+путь);
        ArrayList<String> list=new ArrayList<>();
        try{
            InputStream fIn = context.getAssets().open(путь);

            InputStreamReader inputreader = new InputStreamReader(fIn,codirovka);
            BufferedReader buffreader=new BufferedReader(inputreader, 2048);
            String line;
            // readLine strips the line ending, so a blank line arrives as "" and is skipped;
            // "a\n\nb" yields [a, b].
            while (( line = buffreader.readLine()) != null) {
                if(line.length()> 0) {
                    Log_d(LOG_TAG, "readListFromAsset---001 " + line);
                    list.add(line);
                }
            }
            inputreader.close();
            buffreader.close();
            Log_d(LOG_TAG,"readListFromAsset---002 ");
        }catch(Exception e){
            Mint.logException(e);
            Log_d(LOG_TAG,"ERROR readListFromAsset---050 "+e);
        }

        return list;
    }
    /**
     * Same reading loop as readListFromAsset, but joins the lines into one string.
     */
    public String readFromAssetToString(Context context, String путь){
        Log_d(LOG_TAG,"readListFromAsset---000 "+путь);
        StringBuilder str=new StringBuilder();
        try{
            InputStream fIn = context.getAssets().open(путь);

            InputStreamReader inputreader = new InputStreamReader(fIn,codirovka);
            BufferedReader buffreader=new BufferedReader(inputreader, 2048);
            String line;
            while (( line = buffreader.readLine()) != null) {
                if(line.length()> 0) {
                    Log_d(LOG_TAG, "readListFromAsset---001 " + line);
                    // Each kept line gets a trailing space, so lines "a", "", "b" become "a b "
                    // with a space at the end.
                    str.append(line + " ");
                }
            }
            inputreader.close();
            buffreader.close();
            Log_d(LOG_TAG,"readListFromAsset---002 ");
        }catch(Exception e){
            Mint.logException(e);
            Log_d(LOG_TAG,"ERROR readListFromAsset---050 "+e);
        }

        return str.toString();
    }

    /**
     * Resolves the name against pathProgram, so "list.txt" reads pathProgram + "list.txt".
     */
    public ArrayList<String> readArrayListFromPathProgram(String файл){
        return readListAbsPath(pathProgram+файл);
    }

    /**
     * A missing file, an empty file and a read error all return an empty or partial list, with no
     * signal telling them apart.
     */
    public ArrayList<String> readListAbsPath(String полный_путь){
        Log_d(LOG_TAG,"readListAbsPath---000 "+полный_путь);
        ArrayList<String> list=new ArrayList<String>();
        try{
            File file= new File(полный_путь);
            // Checking existence first keeps the usual missing-file case out of the exception
            // path, so Mint is not called for it.
            if(file.exists()) {
                FileInputStream fIn = new FileInputStream(полный_путь);

                InputStreamReader inputreader = new InputStreamReader(fIn, codirovka);
                BufferedReader buffreader = new BufferedReader(inputreader, 2048);
                list.clear();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    if (line.length() > 0) {
                        Log_d(LOG_TAG, "readListAbsPath---001 " + line);
                        list.add(line);
                    }
                }
                inputreader.close();
                buffreader.close();
                Log_d(LOG_TAG, "readListAbsPath---002 ");
            }else{
                Log_d(LOG_TAG,"readListAbsPath---003 "+полный_путь+" no file");
            }
        }catch (Exception e){
            Mint.logException(e);
            Log_e(LOG_TAG,"ERROR readListAbsPath---050  "+e);
        }
        return list;
    }

    /**
     * читаем файл из PathProgram в строку
     * @param файл
     * @return
     */
    public String readFileToString(String файл){
        // Plain concatenation with pathProgram; a name starting with "/" would produce a double
        // slash.
        return readFileToStringAbsPath(pathProgram+файл);
    }
    /**
     * сохраняем файл из строки в PathProgram
     * @param файл
     */
    public void saveFileToString(String файл,String str){
         saveFileToStringAbsPath(pathProgram+файл, str);
    }

    /**
     * сохраняем файл из строки в файл с полным путем
     * @param полный_путь
     */
    public void saveFileToStringAbsPath(String полный_путь, String str){
        try {
            Log_d(LOG_TAG,"saveFileToStringAbsPath---001 "+полный_путь);
            // false opens the file in overwrite mode, so any earlier content is replaced rather
            // than appended.
            FileOutputStream fIn = new FileOutputStream(полный_путь,false);

            // No charset is given, so the platform default applies; on Android that is UTF-8,
            // matching codirovka on the read side.
            OutputStreamWriter writer = new OutputStreamWriter(fIn);
            writer.write(str);
            Log_d(LOG_TAG,"saveFileToStringAbsPath---002 line "+str);
            writer.close();
            fIn.close();
            Log_d(LOG_TAG,"saveFileToStringAbsPath---003"+полный_путь);
        } catch (IOException e) {
            Mint.logException(e);
            Log_e(LOG_TAG,"ERROR saveFileToStringAbsPath---004 "+e);
        }

    }

    /**
     * читаем файл в string
     * @param полный_путь
     * @return
     */
    public String readFileToStringAbsPath(String полный_путь){
        // Missing file or read error returns "" or the text read so far, and this method reports
        // errors only through the Log_d call, not Mint.
        Log_d(LOG_TAG,"readFileToStringAbsPath---001 "+полный_путь);
        StringBuilder str=new StringBuilder();
        try{
            File file= new File(полный_путь);
            if(file.exists()) {
                FileInputStream fIn = new FileInputStream(полный_путь);

                InputStreamReader inputreader = new InputStreamReader(fIn, codirovka);
                BufferedReader buffreader = new BufferedReader(inputreader, 2048);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    if (line.length() > 0) {
                        Log_d(LOG_TAG, "readFileToStringAbsPath---002 line " + line);
                        // Each kept line ends with "\n", so a file "a\n\nb" comes back as
                        // "a\nb\n": blank lines are lost and a trailing newline is always added.
                        str.append(line+"\n");
                    }
                }
                inputreader.close();
                buffreader.close();
                fIn.close();
                Log_d(LOG_TAG, "readFileToStringAbsPath---003");
            }else{
                Log_d(LOG_TAG,"readFileToStringAbsPath---004 "+полный_путь+" no file");
            }
        }catch (Exception e){
            Log_d(LOG_TAG,"ERROR readFileToStringAbsPath---005 "+e);
        }
        return str.toString();
    }

    /**
     * Expects the raw resource name without extension, for example "words" for res/raw/words.txt.
     */
    public ArrayList<String> readListRaw(String файл){
        Log_d(LOG_TAG,"readListRaw---000 "+файл);
        ArrayList<String> list=new ArrayList<String>();
        try{
            Log_d(LOG_TAG,"readListRaw---001 resources "+resources);
            Log_d(LOG_TAG,"readListRaw---002 fileName "+файл);
            // getIdentifier returns 0 when no such raw resource exists; openRawResource(0) then
            // throws Resources.NotFoundException, which the catch turns into an empty list.
            int идентификатор = resources.getIdentifier(файл, "raw", packageName);
            Log_d(LOG_TAG,"readListRaw---004 identificator "+идентификатор+" packageName "+packageName);
            InputStream fIn = resources.openRawResource(идентификатор);
            InputStreamReader inputreader = new InputStreamReader(fIn,codirovka);
            BufferedReader buffreader=new BufferedReader(inputreader, 2048);
            list.clear();
            String line;
            while (( line = buffreader.readLine()) != null) {
                if(line.length()> 0) {
                    list.add(line);
                    Log_d(LOG_TAG,"readListRaw line |"+line+"|");
                }
            }
            inputreader.close();
            buffreader.close();
            Log_d(LOG_TAG,"END readListRaw");
        }catch(Exception e){
            Mint.logException(e);
            Log_d(LOG_TAG,"ERROR readListRaw "+e);
        }
        return list;
    }

    /**
     * Wraps a single string as a one-element list, so the file ends up holding exactly that line
     * plus "\n".
     */
    public  void saveArrayListToPathProgramm(String файл, String line){ //передаем имя файла, и строку для записи
        ArrayList<String> list=new ArrayList<>();
        list.add(line);
         saveAbsList(pathProgram+файл, list);
    }

    public  void saveArrayListToPathProgramm(String файл, ArrayList<String> list){//передаём имя файла и массив строк
        saveAbsList(pathProgram+файл,list);
    }

    /**
     * Overwrites the file with one line per element, each followed by "\n"; an empty list leaves
     * an empty file.
     */
    private  void saveAbsList(String полный_путь, ArrayList<String> list){//передаём имя файла и массив строк

        try {
            Log_d(LOG_TAG,"BEGIN saveArrayListToPathProgramm"+полный_путь+" len "+list.size());
            FileOutputStream fIn = new FileOutputStream(полный_путь,false);

            OutputStreamWriter writer = new OutputStreamWriter(fIn);
            for (Integer ii = 0; ii < list.size(); ii++) {
                // Every element, the last one included, gets "\n"; reading back with
                // readListAbsPath returns the same list except for elements that are empty
                // strings.
                String line = list.get(ii) + "\n";
                writer.write(line);
                Log_d(LOG_TAG,"saveArrayListToPathProgramm line "+line);
            }
            writer.close();
            Log_d(LOG_TAG,"END saveArrayListToPathProgramm"+полный_путь);
        } catch (IOException e) {
            Mint.logException(e);
            Log_e(LOG_TAG,"ERROR saveArrayListToPathProgramm "+e);
        }
    }

    /**
     * Writes the string as is into pathProgram + name, replacing old content; no JSON check is
     * made.
     */
    public  void saveJson(String файл, String json){//передаём имя файла и json

        String полный_путь=pathProgram+файл;
        try {
            Log_d(LOG_TAG,"saveJson---001 "+полный_путь);
            FileOutputStream fIn = new FileOutputStream(полный_путь,false);

            OutputStreamWriter writer = new OutputStreamWriter(fIn);

            writer.write(json);
            Log_d(LOG_TAG,"saveJson---002 line "+json);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            Mint.logException(e);
            Log_e(LOG_TAG,"ERROR saveJson---004 "+e);
        }
        // The existence check only feeds Log_d and does not change the outcome or tell the caller
        // about a failed write.
        File file= new File(полный_путь);
        if(file.exists()) {
            Log_d(LOG_TAG,"saveJson---005 "+file+" файл есть");
        }else{
            Log_d(LOG_TAG,"saveJson---007 "+file+" файла нет");
        }
        Log_d(LOG_TAG,"saveJson---007 ");
    }

    /**
     * Returns non-empty lines of the file under pathProgram; for a single-line JSON file this is a
     * one-element list.
     */
    public  ArrayList<String> readJson(String файл){//передаём имя файла
        String полный_путь=pathProgram+файл;
        Log_d(LOG_TAG,"BEGIN readJson "+полный_путь);
        ArrayList<String> list=new ArrayList<>();
        try{
            File file= new File(полный_путь);
            if(file.exists()) {
                FileInputStream fIn = new FileInputStream(полный_путь);

                InputStreamReader inputreader = new InputStreamReader(fIn, codirovka);
                BufferedReader buffreader = new BufferedReader(inputreader, 2048);
                list.clear();
                String line;
                while ((line = buffreader.readLine()) != null) {
                    if (line.length() > 0) {
                        list.add(line);
                    }
                }
                inputreader.close();
                buffreader.close();
                Log_d(LOG_TAG, "END readJson");
            }else{
                Log_d(LOG_TAG,"readJson "+полный_путь+" no file");
            }
        }catch (Exception e){
            Mint.logException(e);
            Log_d(LOG_TAG,"ERROR readJson "+e);

        }
        return list;
    }
    /**
     * Lines are joined with no separator, so "{\n\"a\":1\n}" becomes "{\"a\":1}"; text that relied
     * on line breaks, such as two words split across lines, is glued together.
     */
    public  String readJsonToString(String файл){//передаём имя файла получить стринг
        String полный_путь=pathProgram+файл;
        StringBuilder str=new StringBuilder();
        try{
            File file= new File(полный_путь);
            if(file.exists()) {
                Log_d(LOG_TAG,"readJsonToString---001 "+полный_путь+" файл есть");
                FileInputStream fIn = new FileInputStream(полный_путь);

                InputStreamReader inputreader = new InputStreamReader(fIn, codirovka);
                BufferedReader buffreader = new BufferedReader(inputreader, 2048);
                String line;
                while ((line = buffreader.readLine()) != null) {
                    if (line.length() > 0) {
                        str.append(line);
                    }
                }
                inputreader.close();
                buffreader.close();
            }else{
                Log_d(LOG_TAG,"readJsonToString---003 "+полный_путь+" no file");
            }
        }catch (Exception e){
            Mint.logException(e);
            Log_d(LOG_TAG,"ERROR readJsonToString---004 "+e);
        }
        Log_d(LOG_TAG,"readJsonToString---005 "+str);
        return str.toString();
    }

    /**
     * Extracts zipname into outputdir after wiping that folder; returns false only when an
     * IOException occurs, and true when zipname does not exist.
     */
    public boolean unpackZip(String outputdir, String zipname) {
        try {
            // Removes outputdir and everything under it before extracting, so files from an
            // earlier unpack never survive.
            deleteRecursive(outputdir);
            Log_d(LOG_TAG,"unpackZip unpackZip to: "+outputdir+"     from: "+zipname);
            File outputdirDir= new File(outputdir);
            if(!outputdirDir.exists()) {
                Log_d(LOG_TAG, "unpackZip outputdirDir.mkdirs() " + outputdirDir+" "+outputdirDir.mkdirs());
            }
            File zipnameDir= new File(zipname);
            if(zipnameDir.exists()) {
                Log_d(LOG_TAG,"unpackZip "+zipname+" file exists");
                InputStream is = new FileInputStream(zipname);
                ZipInputStream zis = new ZipInputStream(new BufferedInputStream(is, 2048));
                // The trailing separator makes the prefix test below exact: "/x/out/" does not
                // match a sibling such as "/x/outer/file".
                String outputCanonical = outputdirDir.getCanonicalPath() + File.separator;
                ZipEntry ze1 = zis.getNextEntry();
                Log_d(LOG_TAG, "unpackZip ze1 " + ze1);
                while (ze1 != null) {
                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    String filename = ze1.getName();
                    Log_d(LOG_TAG, "unpackZip filename " + filename);
                    // Entry names are joined to outputdir as given, so nested names like
                    // "img/a.png" map to subfolders.
                    String dirName = outputdir + "/" + filename;
                    Log_d(LOG_TAG, "unpackZip dirName " + dirName);
                    // entries must stay inside the target folder
                    if (!new File(dirName).getCanonicalPath().startsWith(outputCanonical)) {
                        throw new IOException("zip entry outside target dir: " + filename);
                    }
                    // File entries get no parent folders created here, so the zip must list a
                    // folder entry before the files inside it or FileOutputStream fails.
                    if (!ze1.isDirectory()) {
                        FileOutputStream fout = new FileOutputStream(dirName);
                        int count;
                        // Each chunk of up to 1024 bytes passes through baos to fout and baos is
                        // then reset, so memory use stays at one chunk per entry.
                        while ((count = zis.read(buffer)) != -1) {
                            baos.write(buffer, 0, count);
                            byte[] bytes = baos.toByteArray();
                            fout.write(bytes);
                            baos.reset();
                        }
                        fout.close();
                        zis.closeEntry();
                    }else{
                        File dirNameDir= new File(dirName);
                        if(!dirNameDir.exists()) {
                            Log_d(LOG_TAG, "unpackZip Dir.mkdirs() " + dirName + " " + dirNameDir.mkdirs());
                        }
                    }
                    // getNextEntry also closes the current entry, which is why folder entries need
                    // no closeEntry call of their own.
                    ze1 = zis.getNextEntry();
                    baos.close();
                }
                Log_d(LOG_TAG,"unpackZip ze2 "+ze1);
                Log_d(LOG_TAG,"unpackZip zis.close()" );
                zis.closeEntry();
                zis.close();
                is.close();

            }else {
                Log_d(LOG_TAG, "unpackZip " + zipname + " no file");
            }
            Log_d(LOG_TAG,"end unpackZip");
        } catch (IOException e) {
            Mint.logException(e);
            Log_e(LOG_TAG,"ERROR unpackZip "+e );
            return false;
        }
        // A missing zip file still reaches this line, leaving outputdir empty but reporting
        // success.
        return true;
    }

    /**
     * Works on any absolute path, unlike deleteFile, which resolves against pathProgram.
     */
    public boolean isExists(String путь){
        File fInTemp = new File(путь);
        Log_d(LOG_TAG,"isExists---000 "+fInTemp.exists() +" "+путь);
        return fInTemp.exists();
    }

    /**
     * The name is relative to pathProgram; a missing file is silently ignored.
     */
    public void deleteFile(String путь){
        String полный_путь=pathProgram+путь;
        File fInTemp = new File(полный_путь);
        if(fInTemp.exists()) {
            // delete() runs inside the Log_d argument, so the file is removed even though the
            // message is discarded.
            Log_d(LOG_TAG,"deleteFile---000 "+полный_путь+" "+fInTemp.delete());
        }
    }
    /**
     * Both arguments are full paths; an existing target is deleted first because renameTo may not
     * replace it.
     */
    public boolean переименоватьФайл(String fromFile, String toFile){
        File f1 = new File(fromFile);
        File f2 = new File(toFile);
        if(f2.exists()){
            boolean b = f2.delete();
            Log_d(LOG_TAG,"переименоватьФайл---000 "+f2+" файл есть ситраем"+b);
            // If the old target cannot be deleted the rename is not attempted and false is
            // returned.
            if(!b){
                return false;
            }
        }
        // When this rename fails the old target is already gone, so a false result can mean the
        // destination no longer exists.
        return f1.renameTo(f2);
    }

    /**
     * Accepts a full path to a file or folder; a missing path just makes delete() return false.
     */
    public void deleteRecursive(String rootDir){
        File fileOrDirectory =new File(rootDir);
        deleteRecursive(fileOrDirectory);
    }

    /**
     * Depth first: children are removed before their folder, since File.delete cannot remove a
     * non-empty folder.
     */
    private void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        fileOrDirectory.delete();
    }

    /**
     * Returns the file's bytes as Base64 with Base64.DEFAULT, which wraps lines at 76 characters;
     * a missing file gives null.
     */
    public String fileToBase64(String file) {
        InputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int bytesRead;
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    output.write(buffer,0,bytesRead);
                }
            } catch (IOException e) {   Mint.logException(e);e.printStackTrace();   }
            finally { try { inputStream.close(); } catch (IOException e) { Mint.logException(e); } }
            byte[] bytes = output.toByteArray();
            // DEFAULT output contains newlines, so base64Tofile, which also decodes with DEFAULT,
            // accepts it.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (FileNotFoundException e1) {   Mint.logException(e1);e1.printStackTrace();  return null; }
    }
    /**
     * destFolder is used as the output file path, not a folder; a null string writes nothing.
     */
    public void base64Tofile(String destFolder, String base64) {

        if (base64 != null) {
            // Base64.decode throws IllegalArgumentException on malformed input, and that exception
            // is not caught here.
            byte[] bytesArray = Base64.decode(base64, Base64.DEFAULT);
            File file = new File(destFolder);
            try {
                Log_d(LOG_TAG,"base64Tofile---000 "+"file.getPath()="+file.getPath());
                // Creates or overwrites the file; its parent folder must already exist.
                FileOutputStream fos = new FileOutputStream(file.getPath());
                fos.write(bytesArray);

                fos.close();

            } catch (IOException e) {
                Mint.logException(e);
                Log_e(LOG_TAG,"ERROR base64Tofile---050 "+e);
            }
            Log_d(LOG_TAG,"base64Tofile---003 "+"file="+file+" файл есть ="+file.exists()    );

        }
    }
    /**
     * @param fileName Specify the complete path to the file.
     * @return the CRC32 of the file, or -1 when the file cannot be opened.
     */
    public static long doChecksumCRC(String fileName)
    {
        // Returns -1 only when the file cannot be opened; otherwise the CRC32 of its full content
        // as a non-negative long.
        CheckedInputStream cis = null;
        long fileSize = 0;
        long checksumcrc = 0;
        try
        {
            try
            {
                // CheckedInputStream feeds every byte read through CRC32, so the checksum builds
                // up as the stream is consumed.
                cis = new CheckedInputStream(
                        new FileInputStream(fileName), new CRC32());
                fileSize = new File(fileName).length();
            }
            catch(FileNotFoundException e)
            {
                Mint.logException(e);
                System.err.println("File not found.");
                return -1;
            }

            byte[] buf = new byte[128];
            int i = 0;
            // The empty loop body is intended: reading to the end is what makes the checksum cover
            // the whole file.
            while( (i = cis.read(buf)) >= 0 )
            {
            }

            // Read only after the stream is drained; reading it earlier would give the CRC of a
            // prefix.
            checksumcrc = cis.getChecksum().getValue();
            System.out.println(checksumcrc+" "+fileSize+" "+fileName);
        } catch(IOException e)
        {
            Mint.logException(e);
            e.printStackTrace();
        } finally {
            try { if (cis != null) cis.close(); } catch (IOException e) { Mint.logException(e); }
        }

        return (checksumcrc);
    }

    /**
     * listFiles returns full-path File objects, or null when the path is not a readable folder, so
     * callers must check for null.
     */
    public File[] getСписокФайловВПапке(String путь) {
        File dir = new File(путь);
        File[] files = dir.listFiles();

        // files contains full paths to files.

        return files;
    }


    /**
     * Returns the Downloads path for the name and deletes any existing file there, so a download
     * can start from scratch.
     */
    public String сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий(String файл) {
        String localFilename = Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/"+ файл;
        mkDir(Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/");
        File f = new File(localFilename);
        if(f.exists()){
            // delete() is evaluated inside the log argument, so the old file is removed regardless
            // of logging.
            Log_d(LOG_TAG,"сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий---001 "+localFilename+" файл есть, стираем "+f.delete());
        }else {
            Log_d(LOG_TAG,"сделатьПутьКфайлуВпапкуDownloadПоИмениСтеретьПредыдущий---002 "+localFilename+" файла нет");
        }
        return localFilename;
    }
    /**
     * Same path as the method above but keeps any existing file; it also makes sure the Downloads
     * folder exists.
     */
    public String сделатьПутьКфайлуВпапкуDownloadПоИмени(String файл) {
        String localFilename = Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/"+ файл;
        mkDir(Environment.getExternalStorageDirectory().toString()+"/"+Environment.DIRECTORY_DOWNLOADS+"/");
        return localFilename;
    }
    /**
     * Only builds the path; the tmp folder is not created here and exists only if initPath
     * succeeded.
     */
    public String сделатьПутьКфайлуВпапкуDownloadTmpПоИмени(String файл) {
        String localFilename = путьКпапкеDownloadTmp + файл;
        return localFilename;
    }

    /**
     * Appends one line to pathProgram + filename, creating the file if needed; println adds the
     * line separator, which is "\n" on Android.
     */
    public void addStringToFile(String line, String filename){
        try {
            Log_d(LOG_TAG,"addStringToFile---001 "+pathProgram+filename);
            PrintWriter out =
                    new PrintWriter(
                            new BufferedWriter(
                                    new FileWriter(pathProgram+filename, true)));
            out.println(line);
            out.close();
        }catch(IOException e){
            Mint.logException(e);
            Log_d(LOG_TAG,"addStringToFile---001 ERROR "+e);
        }
    }
    /**
     * Value fixed in initPath, ending with "/".
     */
    public String getПутьКпапкеDownload() {
        return путьКпапкеDownload;
    }
    public String getПутьКпапкеDownloadTmp() {
        return путьКпапкеDownloadTmp;
    }
    /**
     * Empty body: every Log_d call does nothing, though its arguments are still evaluated,
     * including side effects such as mkdirs and delete.
     */
    private void  Log_d(String tag, String msg) {
    }
    /**
     * Writes at error level under LOG_TAG, ignoring the tag argument.
     */
    private void  Log_e(String tag, String msg) {

        Log.e(LOG_TAG, LOG_TAG+" "+msg);
    }
    /**
     * Writes at info level under LOG_TAG, ignoring the tag argument.
     */
    private void  Log_i(String tag, String msg) {

        Log.i(LOG_TAG, LOG_TAG+" "+msg);
    }
}
