/*
 * Lists the .jpg and .png files in the application's images folder, lowercased, after a leading
 * Const.NONE entry. If the folder cannot be listed, only that entry is returned.
 */
package br.com.alnerel.comanda;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class CopyImage {
  private final String PATH_IMG = MainFrame.path_app+"images";
  
  public ArrayList<String> listaImagensPasta() {
    File directory = new File(PATH_IMG);  
    File [] file = directory.listFiles();
    ArrayList<String> lista = new ArrayList<>();
    lista.add(Const.NONE);
    if (file != null) {
      lista = addLista(lista,file);
    }
    return lista;
  }
  
  private ArrayList<String> addLista(ArrayList<String> lista,File [] file) {
    for (File file1: file) {
      String filename = file1.getName().toLowerCase();
      if (filename.endsWith(".jpg") || filename.endsWith(".png")) {
        lista.add(filename);
      }
    }
    // The sort includes the Const.NONE entry, so it stays first only if no file name sorts before
    // it.
    Collections.sort(lista);
    return lista;
  }
}
