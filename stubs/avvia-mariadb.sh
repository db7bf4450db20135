#!/bin/bash
# Stand-in del programma ospite: prepara il database MariaDB di questa macchina.
# Installa mariadb-server di Debian se manca, lo avvia se non e' in funzione, crea i database
# zalviren (esempio) e zalviren_test (test) e l'utente zalviren / zalviren.
set -e
if ! command -v mariadbd >/dev/null; then
	apt-get update -q
	DEBIAN_FRONTEND=noninteractive apt-get install -y -q mariadb-server
fi
if ! mysqladmin ping >/dev/null 2>&1; then
	service mariadb start || (mysqld_safe --user=mysql >/dev/null 2>&1 &)
	for i in $(seq 1 30); do mysqladmin ping >/dev/null 2>&1 && break; sleep 1; done
fi
mysql <<'SQL'
CREATE DATABASE IF NOT EXISTS zalviren;
CREATE DATABASE IF NOT EXISTS zalviren_test;
CREATE USER IF NOT EXISTS 'zalviren'@'localhost' IDENTIFIED BY 'zalviren';
GRANT ALL ON zalviren.* TO 'zalviren'@'localhost';
GRANT ALL ON zalviren_test.* TO 'zalviren'@'localhost';
SQL
