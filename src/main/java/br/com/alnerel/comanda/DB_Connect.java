/*
 * Opens JDBC connections from the driver class, URL and credentials held in MainFrame, and closes
 * the connection stored in MainFrame.conn. The driver class is loaded on the first call only, and
 * a failed load is retried on the next call. Failures are shown in a message box rather than
 * thrown.
 */
package br.com.alnerel.comanda;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class DB_Connect
{
    /**
     * Stays true until the driver class loads, so a failed load is attempted again on the next
     * connect.
     */
    static boolean b_firsttime = true;
    public static Connection connect() throws SQLException
    {
        boolean class_ok = true;
        // With an empty class name no class is loaded, and DriverManager is left to find the
        // driver from the URL.
        if (b_firsttime && !MainFrame.reg_classe.equals(""))
            try
            {
                // Carrega a classe do driver uma única vez
                Class.forName(MainFrame.reg_classe);
                b_firsttime = false;
            } catch(ClassNotFoundException ex)
            {
                Message.boxOk("Class not found: " + ex.getMessage());
                class_ok = false;
            }
        Connection conn = null;
        if (class_ok)
            try
            {
                // Conexão com o servidor de banco de dados
                conn = DriverManager.getConnection(MainFrame.url, MainFrame.user, MainFrame.password);
            } catch(SQLException ex)
            {
                Message.boxOk("Error connection: " + ex.getMessage());
            }
        // Returns null when the class failed to load or the connection failed, so callers must
        // check for null.
        return conn;
    }
    
    public static void close(){
        try{
            // close acts only on MainFrame.conn; a connection returned by connect is affected only
            // if a caller stored it there. Errors on close are ignored.
            if(MainFrame.conn != null && !MainFrame.conn.isClosed())
               MainFrame.conn.close();
        }catch(SQLException e){
            
        }
    } 
}
