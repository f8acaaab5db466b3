/*
 * Finds the jar that holds the /hrms.exe resource and unpacks every file entry from it into
 * c:/hrp2000/, creating folders as needed. Progress and errors go through output, which places the
 * message on the clipboard through the JNLP ClipboardService, so each call replaces the previous
 * message.
 */
package com.hrms.hjsj.utils;

import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.jnlp.ClipboardService;
import javax.jnlp.ServiceManager;

public class Load_eHr
{
    public static void main(String args[])
    {
        try
        {        	
            Load_eHr thisClass=new Load_eHr();
            String jarFileName=thisClass.getJarFileName();
            thisClass.extract(jarFileName);
        }
        catch(Exception e)
        {
        	output("Load_eHr error:"+e.getMessage());
        }
    }
    private static ClipboardService cs = null;
    public static void output(String out)
    {
        try {        	
            // The service is looked up again on every call. If the lookup or setContents fails,
            // the message is lost and only the stack trace is printed.
            cs = (ClipboardService) ServiceManager.lookup("javax.jnlp.ClipboardService");
            cs.setContents(new StringSelection(out));
        } catch (Exception e) {
            e.printStackTrace();            
        }        
    }
    private String getJarFileName()
    {
        try
        {
            URL urlJar=Load_eHr.class.getResource("/hrms.exe");          
            String urlStr=urlJar.toString();
            // Strips the "jar:file:" prefix and everything from "!/" on, then turns %20 back into
            // spaces. For example, "jar:file:/C:/my%20app/e.jar!/hrms.exe" becomes "/C:/my
            // app/e.jar". A missing resource or a URL without "!/" throws here, and the method
            // then returns "".
            int from="jar:file:".length();
            int to=urlStr.indexOf("!/");
            String temp=urlStr.substring(from,to);
            return temp.replaceAll("%20"," ");   
        }
        catch(Exception e)
        {
            output("getJarFileName error:"+e.getMessage());
        }
        return "";
    }
  
    
    public void extract(String zipfile) {
    	
    	output("extracting....2");
        // Entry names are appended directly to this folder, which is why it ends in '/'.
        String outputPath = "c:/hrp2000/";
        ZipFile zf = null;
        FileOutputStream out = null;
        InputStream in = null;
        output("extracting....2");
        try {
            zf = new ZipFile(zipfile);
            output("ZipFile:"+zf);
            int size = zf.size();
            Enumeration entries = zf.entries();
            // Loops size() times and takes each entry from the enumeration in turn.
            for (int i = 0; i < size; ++i) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                if (entry.isDirectory())
                    continue;
                String pathname = entry.getName();
                in = zf.getInputStream(entry);
                File outFile = new File(outputPath + pathname);
                // An entry whose canonical path falls outside outputPath, such as "../x.txt", is
                // skipped after its stream is closed.
                if (!isInsideFolder(outputPath, outFile)) {
                    in.close();
                    continue;
                }
                File parent = new File(outFile.getParent());
                if(parent!=null && !parent.exists())
                	parent.mkdirs();
                extractFile(in, outFile);
            }
            zf.close();
        } catch (Exception e) {
            e.printStackTrace();
            output("extract error:"+e.getMessage());
            if(zf != null) try {zf.close();}catch(Exception e1) {}
            if(out != null) try {out.close(); } catch(Exception e1) {}
            if(in != null) try {in.close(); } catch(Exception e1) {}
        }
    }
    private boolean isInsideFolder(String folder, File file) throws java.io.IOException
    {
        String base = new File(folder).getCanonicalPath();
        // The separator is appended so that a sibling folder such as c:/hrp2000x does not count as
        // inside c:/hrp2000.
        if (!base.endsWith(File.separator))
            base += File.separator;
        return file.getCanonicalPath().startsWith(base);
    }
    /**
     * Copies in 8 KB chunks and closes both streams when done. A failure is reported and extract
     * goes on with the next entry.
     */
    private void extractFile(InputStream origin, File dest)
    {
        FileOutputStream os = null;
        try
        {
            output("extract to "+dest.getAbsolutePath());
            os = new FileOutputStream(dest);
            byte[] buf = new byte[8192];
            int numread = 0;
            // Only numread bytes are written, because the last read usually fills just part of the
            // buffer.
            while((numread = origin.read(buf)) != -1)
            {
                os.write(buf, 0 ,numread);
            }

            origin.close();
            os.close();
        }
        catch(Exception e)
        {
            output("extractFile error:"+e.getMessage());
        }
        finally
        {
            // This second close covers the error path. Closing a stream that is already closed has
            // no effect.
            try { origin.close(); } catch(Exception e1) {}
            if(os != null) try { os.close(); } catch(Exception e1) {}
        }
    }
    
}
