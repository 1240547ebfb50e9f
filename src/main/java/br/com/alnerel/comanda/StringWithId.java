/*
 * A display name paired with an integer id, held by combo boxes and lists; shown by its name.
 */
package br.com.alnerel.comanda;

public class StringWithId
{
    private final String nome;
    private final int id;

    public StringWithId(String nome, int id)
    {
        this.nome = nome;
        this.id = id;
    }

    public String getNome()
    {
        return nome;
    }

    public int getId()
    {
        return id;
    }

    @Override
    public String toString()
    {
        return nome;
    }
}
