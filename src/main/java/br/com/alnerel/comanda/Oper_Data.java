/*
 * Static date helpers built on SimpleDateFormat, always in the default time zone. Parsing is
 * strict and returns null on failure, a null date formats as null, and a null pattern falls back
 * to a default. The helpers
 * convert between strings in given patterns and Date values, add days, and find the first or last
 * day of a month. Each call creates its own formatter, so no formatter state is shared between
 * calls.
 */
package br.com.alnerel.comanda;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class Oper_Data {
    public static String formatoBR(Date data)
    {
        if (data == null)
            return null;
        SimpleDateFormat formatador = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");      
        return formatador.format(data);
    }
    
    /**
     * A null input pattern defaults to dd/MM/yyyy HH:mm:ss and a null output pattern to yyyy-MM-dd
     * HH:mm:ss. The string is parsed with one pattern and formatted with the other.
     */
    public static String converteFormato(String dataString, String formato_in, String formato_out) 
    {
        if (formato_in == null) {
            formato_in = "dd/MM/yyyy HH:mm:ss";
        }
        if (formato_out == null) {
            formato_out = "yyyy-MM-dd HH:mm:ss";
        }
        Date data = converteData(dataString,formato_in);
        return converteDataToString(data,formato_out);
    }
    
    /**
     * The input is always parsed as yyyy-MM-dd HH:mm:ss and the result is formatted in formato;
     * diferenciar only distinguishes this overload.
     */
    public static String converteData(String dataString, String formato, int diferenciar) 
    {
        Date data = converteData(dataString,"yyyy-MM-dd HH:mm:ss");
        return converteDataToString(data,formato);
    }
    
    public static Date converteData(String dataString, String formato) 
    {
        if (formato == null) {
            formato = "dd/MM/yyyy HH:mm:ss";
        }        
        SimpleDateFormat df = new SimpleDateFormat(formato);
        // With lenient parsing off, an out-of-range field such as day 31 in a 30-day month fails
        // to parse instead of rolling into the next month.
        df.setLenient(false);
        df.setTimeZone(timeZone());
        Date convertedDate;
        try {
            // A parse failure gives null, so callers must check the result before using it.
            convertedDate = df.parse(dataString);
        } catch (ParseException e) {
            convertedDate = null;
        }
        return convertedDate;
    }
    
    public static String converteDataToString(Date data, String formato) 
    {
        if (data == null)
            return null;
        if (formato == null) {
            formato = "dd/MM/yyyy HH:mm:ss";
        }
        DateFormat df = new SimpleDateFormat(formato);
        df.setLenient(false);
        df.setTimeZone(timeZone());
        return df.format(data);
    }
    
    private static TimeZone timeZone() 
    {
        return TimeZone.getDefault();	// Local Time Zone
    }
    
    public static String dataHoje(String formato) 
    {
        if (formato == null) {
            formato = "dd/MM/yyyy";
        }
        DateFormat df = new SimpleDateFormat(formato);
        df.setLenient(false);
        df.setTimeZone(Oper_Data.timeZone());
        return df.format(new Date());
    }
    
    public static Date dataHoje()
    {
        return new Date();
    }
    
    public static int getDay() 
    {
        Calendar cal = Calendar.getInstance();
        return cal.get(Calendar.DAY_OF_MONTH);
    }
    
    /**
     * Builds an instant numerodias days after the epoch, less the zone's raw offset, one hour and
     * one second. With a zero offset and numerodias 1, that is 86,400,000 - 3,600,000 - 1,000 =
     * 82,799,000 ms.
     */
    public static Date dataFator (int numerodias) 
    {
        TimeZone timezone = TimeZone.getDefault();
        long hoursmilliseconds = timezone.getRawOffset();
        long diasmilliseconds = numerodias*Const.ONE_DAY-hoursmilliseconds-Const.ONE_HOURS-1000;
        return new Date(diasmilliseconds);
    }
    
    public static String addDayDate(int qtdias, String formato, Date data) 
    {
        SimpleDateFormat sdf = new SimpleDateFormat(formato);
        return sdf.format(addDayDate(qtdias, data));
    }
    
    /**
     * A null date starts from the current moment. A negative qtdias moves backwards.
     */
    public static Date addDayDate(int qtdias, Date data) {
        Calendar cal = Calendar.getInstance();
        if (data != null) {
           cal.setTime(data);
        } 
        cal.add(Calendar.DATE, qtdias);
        return cal.getTime();
    }
        
    public static String dataIniMes(String sdata, String formato)
    {   
        return converteDataToString(dataIniMes(sdata, formato, 0),formato);
    } 
    
    /**
     * A null sdata uses the current month; an sdata that does not parse gives null. The day is set
     * to 1 and the time of day is kept.
     */
    public static Date dataIniMes(String sdata, String formato, int dif)
    {  
        Calendar cal = Calendar.getInstance();
        if (sdata != null) {
            if (formato == null) {
                formato = "dd/MM/yyyy HH:mm:ss";
            }
            Date data = converteData(sdata,formato);
            if (data == null)
                return null;
            cal.setTime(data);
        }        
        cal.set(Calendar.DAY_OF_MONTH, 1);
        return cal.getTime();
    } 
    
    public static String dataFimMes(String sdata, String formato)
    {       
        return converteDataToString(dataFimMes(sdata, formato, 0),formato);
    }
    
    public static Date dataFimMes(String sdata, String formato, int dif)
    {  
        Calendar cal = Calendar.getInstance();
        if (sdata != null) {
            if (formato == null) {
                formato = "dd/MM/yyyy HH:mm:ss";
            }
            Date data = converteData(sdata,formato);
            if (data == null)
                return null;
            cal.setTime(data);
        }        
        // getActualMaximum gives the real month length, for example 28 or 29 in February depending
        // on leap years.
        int dia = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, dia);
        return cal.getTime();
    }
    
}
