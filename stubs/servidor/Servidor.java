/* Stand-in for the company's HTTP server that runs the app's SQL (outside code, not had here).
   POST /sql takes a JSON array of SQL statements, runs them for real on MariaDB in one transaction, rolled
   back when one fails, and answers {"linhas": [the last query's rows, each column as text]} or
   {"erro": the database's message}. The database: JPRODUTOS_DB, a JDBC address. */
package servidor;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

public class Servidor {
    public static Connection conectar() throws SQLException {
        String url = System.getenv().getOrDefault("JPRODUTOS_DB",
                "jdbc:mariadb://localhost:3306/jprodutos?user=jprodutos&password=jprodutos");
        return new org.mariadb.jdbc.Driver().connect(url, new Properties());
    }

    public static HttpServer iniciar(int porta) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        http.createContext("/sql", troca -> {
            String resposta;
            try (Connection con = conectar(); Statement st = con.createStatement()) {
                JSONArray sqls = new JSONArray(new String(troca.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                JSONArray linhas = new JSONArray();
                con.setAutoCommit(false);
                try {
                    for (int i = 0; i < sqls.length(); i++) {
                        if (!st.execute(sqls.getString(i))) continue;
                        ResultSet rs = st.getResultSet();
                        ResultSetMetaData colunas = rs.getMetaData();
                        linhas = new JSONArray();
                        while (rs.next()) {
                            JSONObject linha = new JSONObject();
                            for (int c = 1; c <= colunas.getColumnCount(); c++)
                                linha.put(colunas.getColumnLabel(c), JSONObject.wrap(rs.getString(c)));
                            linhas.put(linha);
                        }
                    }
                    con.commit();
                    resposta = new JSONObject().put("linhas", linhas).toString();
                } catch (SQLException e) {
                    con.rollback();
                    throw e;
                }
            } catch (Exception e) {
                resposta = "{\"erro\": " + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
            }
            byte[] corpo = resposta.getBytes(StandardCharsets.UTF_8);
            troca.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            troca.sendResponseHeaders(200, corpo.length);
            troca.getResponseBody().write(corpo);
            troca.close();
        });
        http.start();
        return http;
    }
}
