-- Stand-in del programma ospite: le tabelle di base che il plug-in modifica o legge,
-- con le sole colonne che usano il plug-in e Documento.
CREATE TABLE clie_forn (id int NOT NULL auto_increment, PRIMARY KEY (id));
CREATE TABLE test_fatt (id int NOT NULL auto_increment, ritenuta int NULL, PRIMARY KEY (id));
CREATE TABLE righ_fatt (id int NOT NULL auto_increment, flag_ritenuta char(1) DEFAULT 'S', PRIMARY KEY (id));
CREATE TABLE test_fatt_acquisto (id int NOT NULL auto_increment, serie varchar(10) DEFAULT '', numero int, anno int, PRIMARY KEY (id));
CREATE TABLE righ_fatt_acquisto (id int NOT NULL auto_increment, serie varchar(10) DEFAULT '', numero int, anno int,
  quantita decimal(15,5), prezzo decimal(15,5), iva decimal(5,2), flag_ritenuta char(1) DEFAULT 'S', PRIMARY KEY (id));
CREATE TABLE righ_ddt (id int NOT NULL auto_increment, PRIMARY KEY (id));
CREATE TABLE righ_ddt_acquisto (id int NOT NULL auto_increment, PRIMARY KEY (id));
CREATE TABLE righ_ordi (id int NOT NULL auto_increment, PRIMARY KEY (id));
CREATE TABLE righ_ordi_acquisto (id int NOT NULL auto_increment, PRIMARY KEY (id));
CREATE TABLE codici_iva (codice varchar(10) NOT NULL, descrizione varchar(255), descrizione_breve varchar(100), percentuale decimal(5,2), PRIMARY KEY (codice));
CREATE TABLE dati_azienda (id int NOT NULL auto_increment, sottrai_rivalsa char(1), totale_fattura_in_elenco char(1), PRIMARY KEY (id));
INSERT INTO dati_azienda (id) VALUES (1);
