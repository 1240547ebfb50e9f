/*
 * Reads and writes settings in the properties file comanda.config in the working directory,
 * creating it empty if missing. The constructor loads all entries. In SAVE mode (1) it then also
 * opens the file for writing. write only stages values in memory, and store rewrites the file with
 * the old and new entries.
 */
package br.com.alnerel.comanda;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public class Config {

  private final String filename = "." + File.separator + "comanda.config";

  private final int SAVE = 1;

  private File file = null;
  private Properties prop = null;
  private InputStream input = null;
  private OutputStream output = null;

  public Config(int read_or_save) {
    file = new File(filename);

    if(!file.exists()) {
      createFile(file);
    }

    try {
      input = new FileInputStream(file);
    }catch(FileNotFoundException erro) {}

    try {
      prop = new Properties();
      if(input != null) {
        prop.load(input);
        input.close();
      }
    }catch(IOException erro) { }

    // The stream is opened after load because opening it truncates the file; from here until store
    // runs, the file is empty on disk.
    if(read_or_save==SAVE) {
      try {
        output = new FileOutputStream(file);
      }catch(FileNotFoundException erro) {}
    }

  }

  public String read(String key,String value) {
    return prop.getProperty(key, value); 
  }

  /**
   * Throws NumberFormatException if the stored text is not an integer.
   */
  public int read(String key,int value) {
    return Integer.parseInt( read(key,String.valueOf(value)) );
  }

  public void write(String key, String value) {//somente preparar a gravacao, gravar via metodo .store()
    prop.setProperty(key,value);
  }

  public void write(String key, int value) { write(key, String.valueOf(value));}

  /**
   * Writes the file and closes it. A failure, or a file that could not be opened for writing, is
   * shown in a message and gives false.
   */
  public boolean store() {
    try (OutputStream out = output) {
      if(out == null) throw new FileNotFoundException(file.getPath());
      prop.store(out, "Settings");
      return true;
    }catch(IOException erro) {
      Message.boxOk("Erro ao gravar configurações: " + erro.getMessage());
      return false;
    }
  }

  private boolean createFile(File file) {
    boolean ok = false;
    try {
      ok = file.createNewFile();
    }catch(IOException erro) {}

    return ok;
  }

  public void anulaobjs(){file=null;prop=null;input=null;output=null;}

}//fim da classe Config
