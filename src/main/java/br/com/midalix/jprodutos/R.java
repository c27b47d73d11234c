package br.com.midalix.jprodutos;

/** Application-specific resources: R.drawable, R.layout, R.id, etc. */
public final class R {
    private R() {}

    public static final class color {
        public static int black=0x7f050021;
        public static int white=0x7f0503bc;
        private color() {}
    }

    public static final class drawable {
        public static int ic_launcher_background=0x7f0700a8;
        public static int ic_launcher_foreground=0x7f0700a9;
        private drawable() {}
    }

    public static final class id {
        public static int bCfgGravar=0x7f08005f;
        public static int bEditar=0x7f080060;
        public static int bEstAvancar=0x7f080061;
        public static int bEstSaldo=0x7f080062;
        public static int bEstScanner=0x7f080063;
        public static int bEstSomar=0x7f080064;
        public static int bMainConfig=0x7f080065;
        public static int bMainEstoques=0x7f080066;
        public static int bMainFinalizar=0x7f080067;
        public static int bMainIncluir=0x7f080068;
        public static int button4=0x7f080075;
        public static int cProBalanca=0x7f080077;
        public static int checkBox=0x7f080084;
        public static int eCfgServidor=0x7f0800bd;
        public static int eEstAjuste=0x7f0800be;
        public static int eEstFilial=0x7f0800bf;
        public static int eEstPesquisa=0x7f0800c0;
        public static int editTextNumber=0x7f0800c6;
        public static int editTextNumber2=0x7f0800c7;
        public static int editTextNumber3=0x7f0800c8;
        public static int editTextNumber4=0x7f0800c9;
        public static int editTextNumber5=0x7f0800ca;
        public static int editTextNumber6=0x7f0800cb;
        public static int editTextNumberDecimal=0x7f0800cc;
        public static int editTextNumberDecimal2=0x7f0800cd;
        public static int editTextNumberDecimal3=0x7f0800ce;
        public static int editTextNumberDecimal4=0x7f0800cf;
        public static int editTextNumberDecimal5=0x7f0800d0;
        public static int editTextNumberDecimal6=0x7f0800d1;
        public static int editTextNumberDecimal7=0x7f0800d2;
        public static int editTextNumberDecimal8=0x7f0800d3;
        public static int editTextText=0x7f0800d4;
        public static int editTextText2=0x7f0800d5;
        public static int editTextText3=0x7f0800d6;
        public static int editTextText4=0x7f0800d7;
        public static int editTextText5=0x7f0800d8;
        public static int editTextText6=0x7f0800d9;
        public static int editTextTextMultiLine=0x7f0800da;
        public static int lEstNavegar=0x7f08011b;
        public static int main=0x7f080128;
        public static int tCfgUID=0x7f0801ea;
        public static int tEstAtual=0x7f0801eb;
        public static int tEstCodigo=0x7f0801ec;
        public static int tEstDescricao=0x7f0801ed;
        public static int tMainVersao=0x7f0801ee;
        public static int tProCodigo=0x7f0801ef;
        public static int textView=0x7f080207;
        public static int textView10=0x7f080208;
        public static int textView11=0x7f080209;
        public static int textView12=0x7f08020a;
        public static int textView13=0x7f08020b;
        public static int textView14=0x7f08020c;
        public static int textView15=0x7f08020d;
        public static int textView16=0x7f08020e;
        public static int textView17=0x7f08020f;
        public static int textView18=0x7f080210;
        public static int textView19=0x7f080211;
        public static int textView2=0x7f080212;
        public static int textView20=0x7f080213;
        public static int textView21=0x7f080214;
        public static int textView22=0x7f080215;
        public static int textView23=0x7f080216;
        public static int textView24=0x7f080217;
        public static int textView25=0x7f080218;
        public static int textView26=0x7f080219;
        public static int textView27=0x7f08021a;
        public static int textView28=0x7f08021b;
        public static int textView29=0x7f08021c;
        public static int textView3=0x7f08021d;
        public static int textView30=0x7f08021e;
        public static int textView33=0x7f08021f;
        public static int textView34=0x7f080220;
        public static int textView36=0x7f080221;
        public static int textView4=0x7f080222;
        public static int textView5=0x7f080223;
        public static int textView6=0x7f080224;
        public static int textView7=0x7f080225;
        public static int textView8=0x7f080226;
        public static int textView9=0x7f080227;
        private id() {}
    }

    public static final class layout {
        public static int activity_main=0x7f0c001c;
        public static int lconfig=0x7f0c002f;
        public static int ledproduto=0x7f0c0030;
        public static int lestoque=0x7f0c0031;
        private layout() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f0e0000;
        public static int ic_launcher_round=0x7f0e0001;
        private mipmap() {}
    }

    public static final class string {
        public static int app_name=0x7f11001c;
        private string() {}
    }

    public static final class style {
        public static int Base_Theme_Jprodutos=0x7f120058;
        public static int Theme_Jprodutos=0x7f12026c;
        private style() {}
    }

    public static final class xml {
        public static int backup_rules=0x7f140000;
        public static int data_extraction_rules=0x7f140001;
        private xml() {}
    }

}
