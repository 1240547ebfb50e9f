/*
 * Checks whether a string parses as a date with the given pattern, defaulting to day/month/year
 * with seconds when the pattern is null.
 */
package br.com.alnerel.comanda;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

public class DataValidador {

    public static boolean isValid(String date,String formato) {
        if(formato == null)
            formato = "dd/MM/yyyy HH:mm:ss";
        try {
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern(formato);
            // Only the date part is kept, but the whole string must still match the pattern, time
            // fields included. A malformed pattern throws IllegalArgumentException from ofPattern,
            // which is not caught.
            LocalDate.parse(date, formatter);
            return true;
        } catch (DateTimeParseException e) {
            return false;
        }
    }
}
