-- The empty database that MainFrame.instalaDataBase copies to db_server.db on first start.
-- The build runs this file into target/run/db_server_new.db; a statement ends where a line ends with ';'.
PRAGMA user_version = 25;

CREATE TABLE parametros (id INTEGER PRIMARY KEY, empresa TEXT DEFAULT '', simbmoney TEXT DEFAULT 'R$', agrupar INTEGER DEFAULT 1, semfiltrogrupo INTEGER DEFAULT 0, desativar_conta INTEGER DEFAULT 0, editar_preco INTEGER DEFAULT 0, num1 INTEGER DEFAULT 45, ctrlimpacmd INTEGER DEFAULT 0, versao_banco INTEGER DEFAULT 0, opcaon1 INTEGER DEFAULT 45, opcaot2 TEXT DEFAULT '', senha TEXT DEFAULT '', multi_usuario INTEGER DEFAULT 1, bluetooth_direto INTEGER DEFAULT 1, timeout INTEGER DEFAULT 2000, tipo_verif INTEGER DEFAULT 0, buffer INTEGER DEFAULT 10240);
INSERT INTO parametros (id, empresa, versao_banco, opcaot2, senha) VALUES (1, '', 25, '303030303030303030303030', '');

CREATE TABLE contas (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', endereco TEXT DEFAULT '', numero TEXT DEFAULT '', compl TEXT DEFAULT '', bairro TEXT DEFAULT '', municipio TEXT DEFAULT '', uf TEXT DEFAULT '', cep TEXT DEFAULT '', telefone TEXT DEFAULT '', taxaservico NUMERIC DEFAULT 0, aberta INTEGER DEFAULT 0, numerocupom INTEGER DEFAULT 0, adiantamento NUMERIC DEFAULT 0, desativar INTEGER DEFAULT 0, ctrreg INTEGER DEFAULT 0);

CREATE TABLE grupos (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', imagem TEXT DEFAULT '', controle INTEGER DEFAULT 0, desativar INTEGER DEFAULT 0);

CREATE TABLE produtos (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', unidade TEXT DEFAULT '', preco NUMERIC DEFAULT 0, imagem TEXT DEFAULT '', id_grupo INTEGER DEFAULT 0, id_local INTEGER DEFAULT 1, taxaservico INTEGER DEFAULT 1, enviarpedido INTEGER DEFAULT 1, controle INTEGER DEFAULT 1, estoque NUMERIC DEFAULT 0, ctrestoque INTEGER DEFAULT 0, desativar INTEGER DEFAULT 0, ctrreg INTEGER DEFAULT 1);

CREATE TABLE impressoras (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', empresa TEXT DEFAULT '', ip TEXT DEFAULT '', porta INTEGER DEFAULT 9100, imprimirvia INTEGER DEFAULT 0, timeout INTEGER DEFAULT 2000, saltoinicial INTEGER DEFAULT 0, saltofinal INTEGER DEFAULT 0, replicar INTEGER DEFAULT 0, ativar INTEGER DEFAULT 1);
INSERT INTO impressoras (id, nome, ip, porta, imprimirvia, timeout) VALUES (1, 'Caixa', '127.0.0.1', 9100, 0, 2500);

CREATE TABLE locais (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', id_impressora INTEGER DEFAULT 1, enviar_relatorio INTEGER DEFAULT 0, numero_cupom INTEGER DEFAULT 0, numero_pedido INTEGER DEFAULT 0, replicar INTEGER DEFAULT 0);
INSERT INTO locais (id, nome, id_impressora, enviar_relatorio) VALUES (1, 'Caixa', 1, 1);

CREATE TABLE comanda (id INTEGER PRIMARY KEY, id_conta INTEGER DEFAULT 0, id_produto INTEGER DEFAULT 0, data TEXT DEFAULT '', quantidade NUMERIC DEFAULT 0, preco NUMERIC DEFAULT 0, taxaservico NUMERIC DEFAULT 0, obs TEXT DEFAULT '', id_dispositivo TEXT DEFAULT '', pedido INTEGER DEFAULT 0, enviar INTEGER DEFAULT 0, pendente INTEGER DEFAULT 0, controle TEXT DEFAULT '', ctrreg INTEGER DEFAULT 0);

CREATE TABLE itenscaixa (id INTEGER PRIMARY KEY, nome TEXT DEFAULT '', ordem INTEGER DEFAULT 0);
INSERT INTO itenscaixa (id, nome, ordem) VALUES (1, 'Dinheiro', 1);
INSERT INTO itenscaixa (id, nome, ordem) VALUES (2, 'Cartão de débito', 2);
INSERT INTO itenscaixa (id, nome, ordem) VALUES (3, 'Cartão de crédito', 3);
INSERT INTO itenscaixa (id, nome, ordem) VALUES (4, 'Pix', 4);
INSERT INTO itenscaixa (id, nome, ordem) VALUES (5, 'Outros', 5);

-- Row 1 is the open cash balance; RetiradaCaixa shifts the rows down and reuses the last one, so
-- the number of rows is the length of the withdrawal history.
CREATE TABLE saldocaixa (id INTEGER PRIMARY KEY, data TEXT DEFAULT '', valor1 NUMERIC DEFAULT 0, valor2 NUMERIC DEFAULT 0, valor3 NUMERIC DEFAULT 0, valor4 NUMERIC DEFAULT 0, valor5 NUMERIC DEFAULT 0, valor6 NUMERIC DEFAULT 0, valor10 NUMERIC DEFAULT 0);
WITH RECURSIVE n(i) AS (SELECT 1 UNION ALL SELECT i + 1 FROM n WHERE i < 100) INSERT INTO saldocaixa (id) SELECT i FROM n;

CREATE TABLE dados_pix (id INTEGER PRIMARY KEY, pfi TEXT DEFAULT '01', chavepix TEXT, tipochave INTEGER DEFAULT 0, recebedor TEXT, categoria TEXT DEFAULT '0000', gui TEXT DEFAULT 'br.gov.bcb.pix', cidade TEXT, pais TEXT DEFAULT 'BR', cod_moeda TEXT DEFAULT '986', simb_moeda TEXT DEFAULT 'R$', cpf_cnpj TEXT, outro TEXT);
INSERT INTO dados_pix (id, pfi, chavepix, recebedor, cidade, categoria, tipochave, gui, pais, cod_moeda, simb_moeda) VALUES (1, '01', '', '', '', '0000', 0, 'br.gov.bcb.pix', 'BR', '986', 'R$');

CREATE TABLE texto_campo (tabela TEXT, campo TEXT, indice INTEGER DEFAULT 0, texto TEXT, PRIMARY KEY(tabela, campo));

CREATE TABLE dispositivos (id PRIMARY KEY, id_dispositivo TEXT NOT NULL, descricao TEXT, ordem INTEGER DEFAULT 0, bloqueado INTEGER NOT NULL DEFAULT 0, retorno_cliente INTEGER DEFAULT 0, servidor INTEGER DEFAULT 0, check1 INTEGER DEFAULT 0, text_check_1 TEXT DEFAULT 'check 1', check2 INTEGER DEFAULT 0, text_check2 TEXT DEFAULT 'check 2', check3 INTEGER DEFAULT 0, text_check3 TEXT DEFAULT 'check 3', check4 INTEGER DEFAULT 0, text_check4 TEXT DEFAULT 'check 4', check5 INTEGER DEFAULT 0, text_check5 TEXT DEFAULT 'check 5', check6 INTEGER DEFAULT 0, text_check6 TEXT DEFAULT 'check 6', check7 INTEGER DEFAULT 0, text_check7 TEXT DEFAULT 'check 7', check8 INTEGER DEFAULT 0, text_check8 TEXT DEFAULT 'check 8', check9 INTEGER DEFAULT 0, text_check9 TEXT DEFAULT 'check 9', check10 INTEGER DEFAULT 0, text_check10 TEXT DEFAULT 'check 10', check11 INTEGER DEFAULT 0, text_check11 TEXT DEFAULT 'check 11', check12 INTEGER DEFAULT 0, text_check12 TEXT DEFAULT 'check 12', atualizar_db INTEGER DEFAULT 0, backup INTEGER DEFAULT 0, opcaon1 INTEGER DEFAULT 0, opcaon2 INTEGER DEFAULT 0, controle TEXT);

-- An item saved on an account opens it; printing its receipt marks it printed (aberta 2).
CREATE TRIGGER insert_comanda AFTER INSERT ON comanda WHEN new.ctrreg = 1 BEGIN UPDATE contas SET aberta = 1, desativar = 0 WHERE aberta != 1 AND id = new.id_conta; END;
CREATE TRIGGER update_contas_cupom AFTER UPDATE OF numerocupom ON contas WHEN new.numerocupom > 0 AND new.aberta = 1 BEGIN UPDATE contas SET aberta = 2 WHERE id = new.id; END;
-- The triggers AtualizaDB creates up to version 25.
CREATE TRIGGER encerra_comanda AFTER UPDATE OF ctrreg ON comanda WHEN new.ctrreg = 2 AND old.ctrreg = 1 BEGIN UPDATE contas SET aberta = 0, numerocupom = 0, adiantamento = 0 WHERE id = old.id_conta AND aberta > 0; UPDATE contas SET desativar = 1 WHERE aberta = 0 AND ((Select desativar_conta From parametros Where id = 1) != 0) AND ((Select Count(*) From contas Where desativar = 0 And ctrreg != 0) > 1) AND id = old.id_conta; END;
CREATE TRIGGER update_comanda_quant AFTER UPDATE OF quantidade ON comanda WHEN new.quantidade != old.quantidade AND new.ctrreg = 1 BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END;
CREATE TRIGGER update_comanda_preco AFTER UPDATE OF preco ON comanda WHEN new.preco != old.preco AND new.ctrreg = 1 BEGIN UPDATE contas SET aberta = 1 WHERE id = new.id_conta AND aberta = 2; END;
CREATE TRIGGER update_comanda_ctrreg_0 AFTER UPDATE OF ctrreg ON comanda WHEN new.ctrreg = 0 AND old.ctrreg = 1 BEGIN UPDATE contas SET aberta = 0, numerocupom = 0 WHERE id = new.id_conta AND aberta > 0 AND id NOT IN (Select id_conta From comanda Where ctrreg = 1); UPDATE contas SET aberta = 1 WHERE aberta = 2 AND id = old.id_conta; END;
CREATE TRIGGER update_comanda_ctrreg_1 AFTER UPDATE OF ctrreg ON comanda WHEN new.ctrreg = 1 AND old.ctrreg = 0 BEGIN UPDATE contas SET aberta = 1, desativar = 0 WHERE aberta != 1 AND id = new.id_conta; END;
CREATE TRIGGER update_id_conta_comanda AFTER UPDATE OF id_conta ON comanda WHEN new.id_conta != old.id_conta AND new.ctrreg = 1 BEGIN UPDATE contas SET aberta = 1, desativar = 0 WHERE aberta = 0 AND id = new.id_conta; UPDATE contas SET aberta = 0 WHERE aberta > 0 AND id NOT IN (Select id_conta From comanda Where ctrreg = 1) AND id = old.id_conta; END;
