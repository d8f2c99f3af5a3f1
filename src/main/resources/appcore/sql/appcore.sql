-- Tables read by AbstractTransaksi
CREATE TABLE IF NOT EXISTS tbl_purchase_order (ponumber VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_purchase (refnum VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_receiving_order (rec_number VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_sale (kode_trans VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_stock_out (id_trans VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_stock_opname (trans_id VARCHAR(50) PRIMARY KEY);
CREATE TABLE IF NOT EXISTS tbl_supplier (id VARCHAR(50) PRIMARY KEY, nama VARCHAR(100));
CREATE TABLE IF NOT EXISTS tbl_kategori (id VARCHAR(50) PRIMARY KEY, kategori VARCHAR(100));
CREATE TABLE IF NOT EXISTS tbl_sub_kategori (id VARCHAR(50) PRIMARY KEY, id_kategori VARCHAR(50), sub_kategori VARCHAR(100));
CREATE TABLE IF NOT EXISTS tbl_pelanggan (id_pelanggan VARCHAR(50) PRIMARY KEY, nama_pelanggan VARCHAR(100));
CREATE TABLE IF NOT EXISTS tbl_item (item_code VARCHAR(50) PRIMARY KEY, item_name VARCHAR(100), buy_price DOUBLE, descrip VARCHAR(50));
