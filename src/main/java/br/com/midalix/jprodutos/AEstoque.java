/*
 * Stock adjustment screen. A typed or scanned search goes to Filtrar, which queries matching
 * products with their summed movement balance into lido and shows the first row. The back and
 * forward buttons move the index ind through lido. Saldo sets the displayed product's stock to a
 * counted value, and Somar adds a quantity to it. Both send their statements as one list through
 * pub.APITrans, then patch the cached Saldo and move on to the next row. cprod and satual are set
 * by showItem, so Saldo and Somar act on whichever row was last displayed.
 */
package br.com.midalix.jprodutos;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;

import java.util.ArrayList;
import java.util.Date;

public class AEstoque extends AppCompatActivity {

    /**
     * Index of the displayed row in lido. Navigation keeps it between 0 and Tam() - 1.
     */
    private int ind = 0;
    private String q = "";
    /**
     * satual is the balance of the displayed product and qtde is the typed value. qentrar and
     * qsair split the change into an entry part and an exit part, and at least one of them is
     * always zero.
     */
    private double satual = 0, qtde = 0, qentrar = 0, qsair = 0;
    private long cprod = 0;
    private EditText efilial, epesquisa, eqtde;
    private TextView tcodigo, tdescricao, tsaldo;
    private Button bachar, bvoltar, bavancar, bsomar, bsaldo;
    /**
     * Result of the last Filtrar. It is null until the first search.
     */
    private Sql lido;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lestoque);

        tcodigo = findViewById(R.id.tEstCodigo);
        tdescricao = findViewById(R.id.tEstDescricao);
        tsaldo = findViewById(R.id.tEstAtual);

        efilial = findViewById(R.id.eEstFilial);

        epesquisa = findViewById(R.id.eEstPesquisa);
        eqtde = findViewById(R.id.eEstAjuste);

        bachar = findViewById(R.id.bEstScanner);
        bachar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field opens the camera scanner, whose callbacks call Filtrar
                // themselves. Typed text is searched directly.
                if (epesquisa.getText().toString().isEmpty())
                    iniciarScanner();
                else
                    Filtrar();
            }
        });

        bsomar = findViewById(R.id.bEstSomar);
        bsomar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Somar();
            }
        });

        bsaldo = findViewById(R.id.bEstSaldo);
        bsaldo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Saldo();
            }
        });

        bvoltar = findViewById(R.id.button4);
        bvoltar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ind > 0) ind--;
                showItem();
            }
        });

        bavancar = findViewById(R.id.bEstAvancar);
        bavancar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lido null check prevents moving forward before any search. Forward movement
                // stops at the last row.
                if (lido != null && ind < lido.Tam() - 1) ind++;
                showItem();
            }
        });

    }

    private void iniciarScanner() {
        // Accepts every barcode format and lets the Google Play services scanner zoom
        // automatically.
        GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder()
                .setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
                .enableAutoZoom()
                .build();

        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(this, options);

        scanner.startScan()
                .addOnSuccessListener(
                        barcode -> {
                            // Task completed successfully
                            epesquisa.setText(barcode.getRawValue());
                            // The raw code goes into the search field because Filtrar reads its
                            // input from there.
                            Filtrar();
                        })
                .addOnFailureListener(
                        e -> {
                            // Task failed with an exception
                            epesquisa.setText("");
                            // A cancelled or failed scan still runs Filtrar, with empty search
                            // text.
                            Filtrar();

                        });
    }



    /**
     * Builds and runs the product search, then shows the first match.
     */
    private void Filtrar() {
        try
        {
            String psql = epesquisa.getText().toString().trim();
            // Clearing the field right away means the next press of the search button opens the
            // scanner again.
            epesquisa.setText("");

            // search text with quotes and backslashes escaped for use inside SQL literals
            String psqlTexto = psql.replace("\\", "\\\\").replace("'", "''");

            q = "SELECT DISTINCT p.CodProduto, p.DescricaoCurta, SUM(m.QtdeEntrada - m.Qtdesaida) AS Saldo FROM produtos p LEFT JOIN movtoprodutos m ON m.CodProduto = p.CodProduto ";

            // Numeric input longer than 7 characters is treated as a barcode: it matches
            // CodAlternativo exactly or any codbarras entry ending in those digits. For example,
            // "78912345" matches a barcode ending in it, while "1234" matches CodAlternativo or
            // product code 1234.
            if(pub.ENumerico(psql))
            {
                if (psql.length() > 7)
                    q = q + " WHERE (((p.CodAlternativo = '" + psqlTexto + "') OR (p.CodProduto IN (SELECT c.Produto FROM codbarras c WHERE c.CodBarra LIKE '%" + psqlTexto + "'))" ;
                else
                    q = q + "WHERE (((p.CodAlternativo = '" + psqlTexto + "') OR (p.CodProduto = " + psql + ")";
            }
            else
            {
                // Spaces become % wildcards, so "cafe po" matches a description containing "cafe"
                // followed later by "po".
                q = q + "WHERE (((p.DescricaoCurta LIKE '%" + psqlTexto.replaceAll(" ", "%") + "%') OR (p.DescricaoDetalhada LIKE '%" + psqlTexto.replaceAll(" ", "%") + "%') OR (p.CodAlternativo = '" + psqlTexto + "')" ;
            }
            // Closes the match group. This leaves one parenthesis from the WHERE open, which the
            // Inativo condition closes.
            q = q + ")";

            // An empty or non-integer branch throws NumberFormatException, and the catch below
            // shows it.
            int filial = Integer.parseInt(efilial.getText().toString());

            // Branch 0 sums movements from all branches. Any other branch keeps that branch's
            // movements plus products with no movement at all, whose m.Filial is null through the
            // LEFT JOIN.
            if(filial != 0) q = q + " AND ((m.Filial = " + filial + ") OR (m.Filial IS Null))";
            // Inactive products are excluded. Grouping by product makes Saldo the total of entries
            // minus exits over the kept movements.
            q = q + " AND (p.Inativo <> True)) GROUP BY p.CodProduto, p.DescricaoCurta";

            // lido is replaced even when the result fails or is empty, and ind is reset only on
            // success. Saldo and Somar check Vazio before using it.
            lido = new Sql(q);

            if(lido.OK())
            {
                if(lido.Vazio())
                {
                    pub.Aviso(this,"Produto não encontrado...");
                    return;
                }

                ind = 0;
                showItem();
            }
            else
            {
                pub.Aviso(this,lido.Erro());
            }

            return;
        }
        catch (Exception e)
        {
            epesquisa.setText("");
            pub.Aviso(this,e.getMessage());
        }
    }

    /**
     * Moves lido to row ind with Prx and copies its code and balance into cprod and satual, which
     * Saldo and Somar use. It also clears the quantity field so each product starts without an
     * adjustment.
     */
    private void showItem()
    {
        try
        {
            lido.Prx(ind);

            cprod = lido.Longo("CodProduto");
            tcodigo.setText(pub.Formata(cprod, "000"));
            tdescricao.setText(lido.Texto("DescricaoCurta"));
            satual = lido.Duplo("Saldo");
            tsaldo.setText(pub.Formata(satual, "0.000"));
            eqtde.setText("");
        }
        catch (Exception e)
        {
            pub.Aviso(this, e.getMessage());
        }
    }

    /**
     * Treats the typed value as the new counted stock and records the difference. For example,
     * with satual 10, typing "12,5" becomes 12.5, giving qentrar 2.5 and qsair 0. Typing 7 instead
     * gives qentrar 0 and qsair 3. When the typed value equals satual, nothing is sent and the row
     * does not change.
     */
    private void Saldo()
    {
        try
        {
            if(lido != null && !lido.Vazio() && !eqtde.getText().toString().isEmpty())
            {
                // Commas are turned into dots so decimal input typed with a comma parses.
                qtde = Double.parseDouble(eqtde.getText().toString().replaceAll(",","."));
                if(qtde != satual)
                {
                    if(qtde > satual) { qentrar = qtde-satual; qsair = 0.0; }
                    else { qentrar = 0.0; qsair = satual-qtde; }

                    int filial = Integer.parseInt(efilial.getText().toString());

                    ArrayList<String> dados = new ArrayList<>();

                    // produtos.Estoque is adjusted only when the branch is 0. When the branch is
                    // 0, the movement and estoques statements use branch 1.
                    if (filial == 0) {
                        q = "UPDATE produtos SET Estoque = Estoque + " + pub.FormataSQL(qentrar, "0.000") + " - " + pub.FormataSQL(qsair, "0.000") + " WHERE CodProduto = " + String.valueOf(cprod) + ";";
                        dados.add(q);
                    }

                    q = "INSERT INTO movtoprodutos (CodMovimento, CodProduto, Grade, Data, QtdeEntrada, VlrEntrada, QtdeSaida, VlrSaida, Operacao, Ponto, CadastroPor, Filial, Lote, UID, Historico) VALUES ( 0, " +
                            String.valueOf(cprod) + ", '', '" + pub.FormataData(new Date(), "yyyy-MM-dd HH:mm:ss") + "', " + pub.FormataSQL(qentrar, "0.000") + ", 0, " + pub.FormataSQL(qsair, "0.000") + ", 0, 'SALDO', 'EST', 0, " +
                            String.valueOf(filial == 0 ? 1 : filial) + ", 0, 'ACERTOANDROID" + pub.FormataData(new Date(), "yyyyMMddHHmmss") + "', 'AJUSTE DE ESTOQUE VIA ANDROID');";
                    dados.add(q);

                    q = "UPDATE estoques SET Qtde = Qtde + " + pub.FormataSQL(qentrar, "0.000") + " - " + pub.FormataSQL(qsair, "0.000") + " WHERE ((Produto = " + String.valueOf(cprod) + ") AND (Filial = " + String.valueOf(filial == 0 ? 1 : filial) + "));";
                    dados.add(q);

                    // All statements go to pub.APITrans as one list. On failure the message is
                    // shown and the cached balance and position stay unchanged.
                    if (!pub.APITrans(dados))
                    {
                        pub.Aviso(this, pub.merro);
                        return;
                    }

                    // The cached Saldo takes the counted value, so returning to this row shows it
                    // without a new search. The screen then advances, or redisplays the last row
                    // if already there.
                    lido.Alterar("Saldo", qtde);
                    if (ind < lido.Tam() - 1) ind++;
                    showItem();
                }
            }
        }
        catch (Exception e)
        {
            pub.Aviso(this, e.getMessage());
        }
    }

    /**
     * Adds the typed quantity as an entry. Unlike Saldo, it always updates produtos.Estoque
     * whatever the branch, and it sends even when the quantity is zero. For example, with satual
     * 10, typing 4 records an entry of 4 and caches 14.
     */
    public void Somar()
    {
        try
        {
            if(lido == null || lido.Vazio() || eqtde.getText().toString().isEmpty()) return;

            qtde = Double.parseDouble(eqtde.getText().toString().replaceAll(",",".")); qentrar = qtde; qsair = 0.0;

            int filial = Integer.parseInt(efilial.getText().toString());

            ArrayList<String> dados = new ArrayList<String>();

            q = "UPDATE produtos SET Estoque = Estoque + " + pub.FormataSQL(qentrar,"0.000") + " - " + pub.FormataSQL(qsair,"0.000") + " WHERE CodProduto = "+ String.valueOf(cprod) +";";
            dados.add(q);

            q = "INSERT INTO movtoprodutos (CodMovimento, CodProduto, Grade, Data, QtdeEntrada, VlrEntrada, QtdeSaida, VlrSaida, Operacao, Ponto, CadastroPor, Filial, Lote, UID, Historico) VALUES ( 0, "+
                        String.valueOf(cprod) + ", '', '" + pub.FormataData(new Date(),"yyyy-MM-dd HH:mm:ss") + "', " + pub.FormataSQL(qentrar,"0.000") + ", 0, " + pub.FormataSQL(qsair,"0.000") + ", 0, 'SALDO', 'EST', 0, " +
                        String.valueOf(filial == 0 ? 1 : filial) + ", 0, 'ACERTOANDROID" + pub.FormataData(new Date(),"yyyyMMddHHmmss") + "', 'AJUSTE DE ESTOQUE VIA ANDROID');";
            dados.add(q);

            q = "UPDATE estoques SET Qtde = Qtde + " + pub.FormataSQL(qentrar,"0.000") + " - " + pub.FormataSQL(qsair,"0.000") + " WHERE ((Produto = "+ String.valueOf(cprod) +") AND (Filial = "+ String.valueOf(filial == 0 ? 1 : filial) + "));";
            dados.add(q);

            if(!pub.APITrans(dados))
            {
                pub.Aviso(this, pub.merro);
                return;
            }

            lido.Alterar("Saldo", satual + qtde);
            if (ind < lido.Tam() - 1) ind++;
            showItem();
        }
        catch (Exception e)
        {
            pub.Aviso(this, e.getMessage());
        }
    }
}
