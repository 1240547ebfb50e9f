/*
 * Pulls one string value out of an XML-style text file by plain text search, without parsing the
 * XML.
 */
package br.com.alnerel.comanda;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;

public class ReadXMLFile
{
    public ReadXMLFile() {}
    
    /**
     * Takes the text after the first occurrence of key, plus two characters, up to the next
     * "</string>", and trims it. Example: for <string name="porta">9100</string> and key "porta",
     * skipping the key and the two characters "> gives "9100". A key that is not in the file, or a
     * cut that throws, returns null, since line is null after the reading loop; a missing file
     * throws.
     */
    public String ler(File file, String key) throws IOException
    {
        Reader fileReader = new FileReader(file);
        
        try (BufferedReader bufReader = new BufferedReader(fileReader))
        {
            StringBuilder sb = new StringBuilder();
            String line = bufReader.readLine();

            while (line != null)
            {
                // Removes the two-character texts backslash-n and backslash-r, not real line
                // breaks.
                line = line.replace("\\n", "");
                line = line.replace("\\r", "");
                sb.append(line).append("\n");
                line = bufReader.readLine();
            }
            try
            {
                int posini = sb.indexOf(key);
                if (posini < 0) {
                    return null;
                }
                posini += key.length() + 2;
                int posfim = sb.indexOf("</string>", posini);

                line = sb.substring(posini, posfim).trim();
            }
            catch (Exception e) {}
            return line;
        }
    }
    
    public String ler(String file_xml, String key) throws IOException
    {
        File file = new File(file_xml);
        return ler(file, key);
    }
    
}
