/*
 * Saves and restores a JFrame's position, and its size unless only the position is wanted, through
 * Config under keys prefixed by the frame's name, e.g. "Configuracoes.point_x". read first seeds
 * its fields from the frame's current bounds, so absent keys leave the frame unchanged. write
 * stores the current bounds and calls store.
 */
package br.com.alnerel.comanda;

import javax.swing.JFrame;

public class ConfigForm {

  private final int READ = 0;
  private final int SAVE = 1;

  // form abertura
  private JFrame frame;

  private final String key_w;
  private final String key_h;
  private final String key_x;
  private final String key_y;
  private int width = 500;
  private int height = 450;
  private int point_x = 400;
  private int point_y = 350;
  private boolean soPoint = false;

  // Construtor inicicial. Inicia valores...
  public ConfigForm(JFrame frame) {
    // The frame's name must already be set, since the four keys are fixed here.
    this.frame = frame;
    String form_name = this.frame.getName();
    key_w = form_name + ".width";   
    key_h = form_name + ".height";
    key_x = form_name + ".point_x";
    key_y = form_name + ".point_y";
  }

  /**
   * Call before read or write; true makes both skip width and height.
   */
  public void somentePosicao(boolean sopoint){
    soPoint=sopoint;
  }

  public void read() {
    Config conf = new Config(READ);
    read_default();
    point_x = conf.read(key_x, point_x);
    point_y = conf.read(key_y, point_y);
    frame.setLocation(point_x,point_y);
    if(!soPoint){
      width = conf.read(key_w, width);
      height = conf.read(key_h, height);
      frame.setSize(width,height);
    }
    conf.anulaobjs();
  }

  private void read_default() {
    point_x = frame.getX();
    point_y = frame.getY();
    if(!soPoint){
      width = frame.getWidth();
      height = frame.getHeight();
    }
  }

  public void write() {
    Config conf = new Config(SAVE);
    conf.write(key_x, frame.getX());
    conf.write(key_y, frame.getY());
    if(!soPoint){
      conf.write(key_w, frame.getWidth());
      conf.write(key_h, frame.getHeight());  
    }
    conf.store();
    conf.anulaobjs();
  }

}//fim do programa.
