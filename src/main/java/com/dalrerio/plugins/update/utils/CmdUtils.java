/*
 * Sets a file's mode to 644 by running chmod in a child process and waiting for it to finish.
 */
package com.dalrerio.plugins.update.utils;

import java.io.File;
import java.io.IOException;

public class CmdUtils {
    public static void cmdFile( File file) {
        ProcessBuilder cmd;
        try{
            cmd = new ProcessBuilder("chmod", "644",file.getPath());
            Process process = cmd.start();
            process.waitFor();
            process.destroy();
        }catch(IOException | InterruptedException e){
            // Errors are printed, not thrown, so callers cannot tell whether the mode changed.
            e.printStackTrace();
        }
    }
}
