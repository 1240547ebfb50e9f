/*
 * Reads or saves the text under the "register" key through Config, opened with READ (0) or SAVE
 * (1); store() is called only when saving.
 */
package br.com.alnerel.comanda;

public class Registro 
{
    final int READ=0;
    final int SAVE=1;

    public Registro() {
    }

    public String lerRegistro() {
        String texto = null;
        Config conf = new Config(READ);
        texto = conf.read("register",texto);
        conf.anulaobjs();
        return texto;
    }

    public void salvaRegistro(String texto) {
        Config conf = new Config(SAVE);
        conf.write("register",texto);
        conf.store();
        conf.anulaobjs();
    }


}
