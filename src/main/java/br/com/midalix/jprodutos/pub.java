/*
 * Static helpers shared by the whole app: toast messages, reading and writing private files, the
 * SQL-over-HTTP call, and number and date formatting. API posts a list of statements to servidor +
 * "/sql" and parses the JSON reply. APIExec and APITrans wrap API and leave any error text in
 * merro, which GravarArquivo also sets when it fails. cfg and servidor are process-wide static
 * state that other code reads and that test setup replaces.
 */
package br.com.midalix.jprodutos;

import android.content.Context;
import android.widget.Toast;

import br.com.midalix.jprodutos.classes.config;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

public class pub {
    public static config cfg = new config();
    public static String servidor = "";
    /**
     * Holds the last error from APITrans or GravarArquivo. APITrans always overwrites it, to "" on
     * success, but a successful GravarArquivo leaves the old text in place.
     */
    public static String merro = "";

    public static void Aviso(Context contexto, String mensagem)
    {
        Toast.makeText(contexto, mensagem, Toast.LENGTH_LONG).show();
    }

    private static String Ler(InputStream entrada)
    {
        // The \A delimiter matches only at the start of the input, so next() returns the whole
        // stream as one token; an empty stream has no token, hence the "" fallback.
        Scanner s = new Scanner(entrada, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }

    public static String LerArquivo(Context contexto, String nome) throws Exception
    {
        try (InputStream entrada = contexto.openFileInput(nome))
        {
            return Ler(entrada);
        }
        catch (FileNotFoundException e)
        {
            // A missing file reads as empty text instead of failing, so a first start with nothing
            // saved gets ""; other I/O errors still propagate to the caller.
            return "";
        }
    }

    public static boolean GravarArquivo(Context contexto, String nome, String texto)
    {
        // MODE_PRIVATE replaces any earlier content of the file rather than appending to it.
        try (OutputStream saida = contexto.openFileOutput(nome, Context.MODE_PRIVATE))
        {
            saida.write(texto.getBytes(StandardCharsets.UTF_8));
            return true;
        }
        catch (Exception e)
        {
            merro = e.toString();
            return false;
        }
    }

    // Sends the statements to the server at servidor, run in one transaction; it answers
    // {"linhas": [the last query's rows]} or {"erro": the database's message}
    public static JSONObject API(List<String> sqls) throws Exception
    {
        HttpURLConnection con = (HttpURLConnection) new URL(servidor + "/sql").openConnection();
        // Enabling output makes HttpURLConnection send a POST.
        con.setDoOutput(true);
        con.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream saida = con.getOutputStream())
        {
            // The request body is the statements as a JSON array; for example, a single "SELECT 1"
            // is sent as ["SELECT 1"].
            saida.write(new JSONArray(sqls).toString().getBytes(StandardCharsets.UTF_8));
        }
        // HttpURLConnection throws here on an HTTP error status, so such failures reach callers as
        // exceptions and not as an "erro" field.
        try (InputStream entrada = con.getInputStream())
        {
            return new JSONObject(Ler(entrada));
        }
    }

    public static boolean APIExec(String sql)
    {
        return APITrans(Collections.singletonList(sql));
    }

    public static boolean APITrans(List<String> sqls)
    {
        try
        {
            // optString gives "" when "erro" is absent, so a reply carrying only "linhas" counts
            // as success.
            merro = API(sqls).optString("erro");
        }
        catch (Exception e)
        {
            merro = e.toString();
        }
        return merro.isEmpty();
    }

    public static boolean ENumerico(String texto)
    {
        // Accepts one or more ASCII digits only; "", "-1" and "1.5" all give false.
        return texto.matches("[0-9]+");
    }

    public static String Formata(double valor, String mascara)
    {
        // Uses the device locale's separators, so the output differs by locale. FormataSQL pins US
        // symbols instead, so 2.5 with the mask "0.000" always gives "2.500" for use in SQL text.
        return new DecimalFormat(mascara).format(valor);
    }

    public static String FormataSQL(double valor, String mascara)
    {
        return new DecimalFormat(mascara, DecimalFormatSymbols.getInstance(Locale.US)).format(valor);
    }

    public static String FormataData(Date data, String mascara)
    {
        // Locale.US only fixes the month and day names and the digits; the pattern itself comes
        // from mascara.
        return new SimpleDateFormat(mascara, Locale.US).format(data);
    }
}
