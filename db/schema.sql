-- The tables and columns that jprodutos' SQL names (MariaDB/MySQL)
DROP TABLE IF EXISTS produtos, movtoprodutos, codbarras, estoques, app_liberacao;

CREATE TABLE produtos (
    CodProduto INT PRIMARY KEY,
    CodAlternativo VARCHAR(20) NOT NULL DEFAULT '',
    DescricaoCurta VARCHAR(60) NOT NULL DEFAULT '',
    DescricaoDetalhada VARCHAR(255) NOT NULL DEFAULT '',
    Estoque DECIMAL(15,3) NOT NULL DEFAULT 0,
    Inativo BOOLEAN NOT NULL DEFAULT False
);

CREATE TABLE movtoprodutos (
    CodMovimento INT AUTO_INCREMENT PRIMARY KEY,
    CodProduto INT NOT NULL,
    Grade VARCHAR(20) NOT NULL DEFAULT '',
    Data DATETIME,
    QtdeEntrada DECIMAL(15,3) NOT NULL DEFAULT 0,
    VlrEntrada DECIMAL(15,2) NOT NULL DEFAULT 0,
    QtdeSaida DECIMAL(15,3) NOT NULL DEFAULT 0,
    VlrSaida DECIMAL(15,2) NOT NULL DEFAULT 0,
    Operacao VARCHAR(10),
    Ponto VARCHAR(10),
    CadastroPor INT,
    Filial INT,
    Lote INT,
    UID VARCHAR(40),
    Historico VARCHAR(100)
);

CREATE TABLE codbarras (
    CodBarra VARCHAR(30) PRIMARY KEY,
    Produto INT NOT NULL
);

CREATE TABLE estoques (
    Produto INT NOT NULL,
    Filial INT NOT NULL,
    Qtde DECIMAL(15,3) NOT NULL DEFAULT 0,
    PRIMARY KEY (Produto, Filial)
);

CREATE TABLE app_liberacao (
    Id INT AUTO_INCREMENT PRIMARY KEY,
    App VARCHAR(30) NOT NULL,
    UUID VARCHAR(40) NOT NULL,
    Liberado BOOLEAN NOT NULL DEFAULT False
);
