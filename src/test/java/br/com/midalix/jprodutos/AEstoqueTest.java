/*
 * Robolectric tests of the AEstoque stock screen against the database behind the local server.
 * setUp rebuilds the schema, releases the device, and inserts three products (one inactive),
 * per-branch movements and balances, and two barcodes for product 2, then opens the screen.
 * Helpers type into the branch and search fields and click buttons; static helpers read product
 * 1's stock back through Banco. Each test checks both what the screen shows and what was written
 * to the database.
 */
package br.com.midalix.jprodutos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.mlkit.common.sdkinternal.MlKitContext;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AEstoqueTest {
    private AEstoque estoque;

    @Before
    public void setUp() throws Exception {
        // preparar must run first: it lays the schema anew, and liberar then inserts the release
        // row and starts MainActivity.
        Banco.preparar();
        Banco.liberar();
        // Product 3 is inactive, and the tests expect a search for "preta" to find nothing.
        Object[][] produtos = {{1, "A1", "CANETA AZUL", 10, false}, {2, "B2", "CANETA VERMELHA", 5, false}, {3, "C3", "CANETA PRETA", 7, true}};
        for (Object[] produto : produtos)
            Banco.exec("INSERT INTO produtos (CodProduto, CodAlternativo, DescricaoCurta, Estoque, Inativo) VALUES (?, ?, ?, ?, ?)", produto);
        // Product 1's movements, 4 in branch 1 and 6 in branch 2, add up to its produtos.Estoque
        // of 10. Product 3 has a movement but no estoques row.
        for (Object[] movimento : new Object[][] {{1, 1, 4}, {1, 2, 6}, {2, 1, 5}, {3, 1, 7}})
            Banco.exec("INSERT INTO movtoprodutos (CodProduto, Filial, QtdeEntrada) VALUES (?, ?, ?)", movimento);
        for (Object[] saldo : new Object[][] {{1, 1, 4}, {1, 2, 6}, {2, 1, 5}})
            Banco.exec("INSERT INTO estoques (Produto, Filial, Qtde) VALUES (?, ?, ?)", saldo);
        // Two barcodes are linked to product 2; the tests search by the 13-digit one.
        for (String barras : new String[] {"7891234567895", "17891234567895"})
            Banco.exec("INSERT INTO codbarras (CodBarra, Produto) VALUES (?, ?)", barras, 2);
        estoque = Robolectric.buildActivity(AEstoque.class).setup().get();
    }

    private String texto(int id) {
        return ((TextView) estoque.findViewById(id)).getText().toString();
    }

    private void pesquisar(String filial, String pesquisa) {
        ((TextView) estoque.findViewById(R.id.eEstFilial)).setText(filial);
        ((TextView) estoque.findViewById(R.id.eEstPesquisa)).setText(pesquisa);
        // The search runs when bEstScanner is clicked with text already in eEstPesquisa.
        estoque.findViewById(R.id.bEstScanner).performClick();
    }

    private void ajustar(int botao, String qtde) {
        ((TextView) estoque.findViewById(R.id.eEstAjuste)).setText(qtde);
        estoque.findViewById(botao).performClick();
    }

    // product 1's stock: produtos.Estoque, estoques of the branch, and its movements in the branch
    private static String estoque() throws Exception {
        return Banco.valor("SELECT Estoque FROM produtos WHERE CodProduto = ?", 1);
    }

    private static String estoque(int filial) throws Exception {
        return Banco.valor("SELECT Qtde FROM estoques WHERE Produto = ? AND Filial = ?", 1, filial);
    }

    private static String movimentos(int filial) throws Exception {
        // CONCAT yields "count sum"; for example, product 1's single branch-1 movement of 4 reads
        // as "1 4.000".
        return Banco.valor("SELECT CONCAT(COUNT(*), ' ', SUM(QtdeEntrada - QtdeSaida)) FROM movtoprodutos WHERE CodProduto = ? AND Filial = ?", 1, filial);
    }

    private String mostrado() {
        return texto(R.id.tEstCodigo) + " " + texto(R.id.tEstDescricao) + " " + texto(R.id.tEstAtual);
    }

    @Test
    public void pesquisaPorPalavrasCodigoEBarras_naFilial() {
        pesquisar("0", "caneta verm");
        // Partial words match the description, and the search field is cleared after a hit.
        assertEquals("002 CANETA VERMELHA 5.000", mostrado());
        assertEquals("", texto(R.id.eEstPesquisa));
        pesquisar("0", "1");
        assertEquals("001 CANETA AZUL 10.000", mostrado());
        pesquisar("0", "B2");
        assertEquals("002 CANETA VERMELHA 5.000", mostrado());
        pesquisar("0", "7891234567895");
        assertEquals("002 CANETA VERMELHA 5.000", mostrado());
        pesquisar("2", "azul");
        // Branch 2 shows only its own balance, 6, while branch 0 showed the total of 10.
        assertEquals("001 CANETA AZUL 6.000", mostrado());
    }

    @Test
    public void pesquisaSemResultado_eFilialInvalida() {
        pesquisar("0", "preta");
        assertEquals("Produto não encontrado...", ShadowToast.getTextOfLatestToast());
        // A non-numeric branch ends in a toast with Java's number-parsing message.
        pesquisar("x", "azul");
        assertEquals("For input string: \"x\"", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leituraQueFalhaLimpaEPesquisaTudo() {
        // ML Kit must be initialized for the read that an empty search starts. Idling the main
        // looper runs the queued work, after which the first product, 001, is shown.
        MlKitContext.initializeIfNeeded(RuntimeEnvironment.getApplication());
        pesquisar("0", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("001 CANETA AZUL 10.000", mostrado());
    }

    @Test
    public void navegacaoParaNasPontas() {
        pesquisar("0", "caneta");
        String primeiro = mostrado();
        // The product list holds the two active "caneta" items. Going back from the first one, or
        // forward from the last one, leaves the display unchanged.
        estoque.findViewById(R.id.button4).performClick();
        assertEquals(primeiro, mostrado());
        estoque.findViewById(R.id.bEstAvancar).performClick();
        String segundo = mostrado();
        assertNotEquals(primeiro, segundo);
        estoque.findViewById(R.id.bEstAvancar).performClick();
        assertEquals(segundo, mostrado());
        estoque.findViewById(R.id.button4).performClick();
        assertEquals(primeiro, mostrado());
    }

    @Test
    public void somarEntraNoEstoqueDaFilial_semProdutoOuVazioNadaFaz() throws Exception {
        ajustar(R.id.bEstSomar, "2");
        ajustar(R.id.bEstSaldo, "2");
        // With no product chosen, neither Somar nor Saldo writes anything: the 4 seeded movements
        // remain.
        assertEquals("4", Banco.valor("SELECT COUNT(*) FROM movtoprodutos"));
        pesquisar("1", "azul");
        ajustar(R.id.bEstSomar, "");
        // An empty quantity adds no movement.
        assertEquals("1 4.000", movimentos(1));
        // "2,5" is read with a comma decimal. Branch 1 goes from 4 to 6.5, produtos.Estoque from
        // 10 to 12.5, and there is one more movement.
        ajustar(R.id.bEstSomar, "2,5");
        assertEquals("001 CANETA AZUL 6.500", mostrado());
        assertEquals("12.500", estoque());
        assertEquals("6.500", estoque(1));
        assertEquals("2 6.500", movimentos(1));
    }

    @Test
    public void somarEmUmaTransacao() throws Exception {
        pesquisar("1", "azul");
        // Dropping estoques makes the write fail. produtos and movtoprodutos staying unchanged
        // shows that all the statements ran in one transaction that was rolled back.
        Banco.exec("DROP TABLE estoques");
        ajustar(R.id.bEstSomar, "3");
        assertEquals("10.000", estoque());
        assertEquals("1 4.000", movimentos(1));
        // The regex strips the message prefix up to ") ", leaving only the database's text.
        assertEquals("Table 'jprodutos.estoques' doesn't exist", ShadowToast.getTextOfLatestToast().replaceAll(".*\\) ", ""));
    }

    @Test
    public void saldoAcertaADiferenca_produtosSoNaFilialZero() throws Exception {
        pesquisar("0", "azul");
        // In branch 0, setting 8 against a total of 10 applies -2 to branch 1: 4 becomes 2, and
        // the new movement brings its sum to 2.
        ajustar(R.id.bEstSaldo, "8");
        assertEquals("001 CANETA AZUL 8.000", mostrado());
        assertEquals("8.000", estoque());
        assertEquals("2.000", estoque(1));
        assertEquals("2 2.000", movimentos(1));

        pesquisar("2", "azul");
        assertEquals("001 CANETA AZUL 6.000", mostrado());
        // In branch 2, going from 6 to 9 leaves produtos.Estoque at 8. Branch 0 then shows 11,
        // which is 2 + 9 of the branch balances.
        ajustar(R.id.bEstSaldo, "9");
        assertEquals("8.000", estoque());
        assertEquals("9.000", estoque(2));
        pesquisar("0", "azul");
        assertEquals("001 CANETA AZUL 11.000", mostrado());
    }
}
