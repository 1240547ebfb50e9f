/*
 * Gathers column/value pairs in two parallel arrays, each grown by one slot per put. Each instance
 * holds its own arrays and counter.
 */
package br.com.alnerel.comanda;

import java.util.Arrays;

public class ContentValues {
  public int idx;
  public String [] column;
  public String [] value;

  public ContentValues() {
    idx = 0;
    column = new String[0];
    value = new String[0];
  }
  
  public void put(String _column,String _value) {
    redefine_Array();
    column[idx] = _column;
    value[idx] = _value;
    idx++;
  }
  
  public String [] columns() {
    return column;
  }

  public String [] values() {
    return value;
  }

  private void redefine_Array() {
    column = Arrays.copyOf(column,column.length+1);
    value  = Arrays.copyOf(value,value.length+1);
  }
}
