/*
 * Test helper that reaches the database directly over JDBC through Servidor.conectar and starts
 * the local HTTP server once per JVM. Before each test it rebuilds the schema from db/schema.sql
 * and resets pub's static state. It also writes the app's cfgproduto.json and can start
 * MainActivity on a released device.
 */
package br.com.midalix.jprodutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import br.com.midalix.jprodutos.classes.config;
import servidor.Servidor;

// The tests' database: the stand-in server on db/schema.sql laid anew, and the tests' own rows
class Banco {
    /**
     * Stays 0 until the first preparar; being static, it keeps that first server running for later
     * tests in the same JVM.
     */
    private static int porta;

    static String servidor() {
        return "127.0.0.1:" + porta;
    }

    static void preparar() throws Exception {
        // Port 0 asks for any free port, and the port actually bound is read back.
        if (porta == 0) porta = Servidor.iniciar(0).getAddress().getPort();
        // "--" comments are removed before splitting on ';', so a ';' inside a comment cannot
        // start a statement. Blank pieces, such as the one after the last ';', are skipped.
        for (String sql : new String(Files.readAllBytes(Paths.get("db/schema.sql"))).replaceAll("--.*", "").split(";"))
            if (!sql.isBlank()) exec(sql);
        // pub's fields outlive each activity, so a fresh config and an empty server address undo
        // what an earlier test left behind.
        pub.cfg = new config();
        pub.servidor = "";
    }

    static void exec(String sql, Object... valores) throws Exception {
        valor(sql, valores);
    }

    // The first column of a query's first row
    static String valor(String sql, Object... valores) throws Exception {
        // Each call opens its own connection, with JDBC's default autocommit on, so every exec is
        // committed at once.
        try (Connection con = Servidor.conectar(); PreparedStatement st = con.prepareStatement(sql)) {
            for (int i = 0; i < valores.length; i++) st.setObject(i + 1, valores[i]);
            // execute returns false for updates and inserts, which therefore give null.
            if (!st.execute()) return null;
            ResultSet rs = st.getResultSet();
            return rs.next() ? rs.getString(1) : null;
        }
    }

    static void salvarConfig(String uuid) {
        // The values are inserted into the JSON text as they are, so uuid must not contain quotes.
        pub.GravarArquivo(RuntimeEnvironment.getApplication(), "cfgproduto.json",
                "{ \"servidor\" : \"" + servidor() + "\", \"uuid\" : \"" + uuid + "\", \"usuario\" : 0, \"usunome\" : \"\" }");
    }

    // A device that the test itself releases, started past the release check
    static MainActivity liberar() throws Exception {
        exec("INSERT INTO app_liberacao (App, UUID, Liberado) VALUES (?, ?, ?)", "jprodutos", "aparelho-liberado", true);
        salvarConfig("aparelho-liberado");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Asserts that the start neither closed the activity nor showed any toast.
        assertFalse(main.isFinishing());
        assertEquals(0, ShadowToast.shownToastCount());
        return main;
    }
}
