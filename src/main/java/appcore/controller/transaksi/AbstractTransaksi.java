/*
 * Base class for the transaction screen controllers, holding shared constants, lookup maps filled
 * from the database, and JavaFX helpers. The constants cover code prefixes, table and column
 * names, and date patterns. Concrete helpers number new transactions by reading the highest stored
 * code with the same prefix and middle segment and adding one. They also load suppliers,
 * categories, sub-categories, customers and items; each loader returns an ordered name list and
 * records name-to-id pairs in the static maps. Other helpers wire table columns, icon buttons,
 * alerts and numeric or currency text fields. Every subclass shares the static maps and
 * QUERY_SERVICE, so a lookup by name only works after the matching loader has run.
 */
package appcore.controller.transaksi;

import appcore.controller.HomeController;
import appcore.model.transaksi.POModel;
import appcore.util.Constanta;
import appcore.util.utility;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Optional;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.geometry.Pos;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;
import javafx.util.Callback;

import qs.QS;

/*
 * Abstract controller Transaksi
 */
public abstract class AbstractTransaksi {

    /**
     * FORMATDATE_2 is passed to UTILITY.getKodeTengah to build the middle segment of generated
     * codes. FORMATDATE_3 is the output pattern of both getDate overloads that take no pattern
     * argument. The rest are for callers of getDate(Date, String).
     */
    public final static String FORMATDATE_1 = "dd MMM yyyy";
    public final static String FORMATDATE_2 = "yyyyMMdd";
    public final static String FORMATDATE_3 = "yyyy-MM-dd";
    public final static String FORMATDATE_4 = "EEEE, dd MMMM yyyy";
    public final static String FORMATDATE_5 = "yyyy-MM-dd HH:mm:ss";
    public final static String FORMATDATE_6 = "dd/MM/yyy HH:mm";

    /**
     * These single instances are created when the class loads and are shared by every subclass.
     * Every query in this class goes through QUERY_SERVICE.
     */
    public final static QS QUERY_SERVICE = new QS();
    public final static utility UTILITY = new utility();
    public final static Constanta CONSTANTA = new Constanta();

    /**
     * Every prefix is exactly three characters long. setCode depends on that when it cuts the
     * counter off the last stored code at index 11.
     */
    public static final String KD_AWAL_PO = "PO-";
    public static final String KD_AWAL_PURCHASE = "RC-";
    public static final String KD_AWAL_REC_PO = "RPO";
    public static final String KD_AWAL_FAKTUR = "ADM";
    public static final String KD_AWAL_STOCK_OUT = "SOT";
    public static final String KD_AWAL_STOCK_OPONAME = "SO-";

    /**
     * Name-to-id lookups shared across all screens. getSupplier, getKategori, getSubKategori and
     * getPelanggan only ever add to them, so entries from earlier calls stay and a repeated name
     * keeps the id of the last row read. MAP_ITEM_LIST differs: getListItem clears it before each
     * fill.
     */
    public static HashMap<String, String> MAP_SUPPLIER = new HashMap<>();
    public static HashMap<String, String> MAP_PELANGGAN = new HashMap<>();
    public static HashMap<String, String> MAP_KATEGORI = new HashMap<>();
    public static HashMap<String, String> MAP_SUB_KATEGORI = new HashMap<>();
    public static HashMap<String, LinkedList<String>> MAP_ITEM_LIST = new HashMap<>();

    /**
     * ITEM_CODE_KEY, ITEM_NAME_KEY, BUY_PRICE_KEY and SAT_KEY are the column labels getListItem
     * reads from every row, so any item query passed to it must return these four columns.
     */
    public final static String ITEM_CODE_KEY = "item_code";
    public final static String ITEM_NAME_KEY = "item_name";
    public final static String SAT_KEY = "descrip";
    public final static String BUY_PRICE_KEY = "buy_price";
    public final static String SALE_PRICE_KEY = "sale_price";
    public final static String NO_KEY = "no";
    public final static String BTN_EDIT_KEY = "btn_edit";
    public final static String BTN_DELETE_KEY = "btn_delete";
    public final static String BTN_PLUS_KEY = "btnplus";
    public final static String BTN_MINUS_KEY = "btnmin";
    public final static String BTN_LOAD_KEY = "btnload";
    public final static String BTN_PILIH_KEY = "btnpilih";
    public final static String BTN_VIEW_KEY = "btn_view";
    public final static String QTY_KEY = "qty";
    public final static String QTY_TERIMA_KEY = "qty_terima";
    public final static String TOTAL_HARGA_KEY = "total_harga";

    /**
     * TABLE_PURCHASE, TABLE_PURCHASE_ORDER and TABLE_REC_PO name the tables getLastCode searches
     * for types 1, 0 and 2. TBL_PURCHASE and TBL_PURCHASE_DETAIL hold the same names as
     * TABLE_PURCHASE and TABLE_PURCHASE_DETAIL.
     */
    public static final String TABLE_PURCHASE = "tbl_purchase";
    public static final String TABLE_PURCHASE_ORDER = "tbl_purchase_order";
    public static final String TABLE_PURCHASE_ORDER_DETAIL = "tbl_purchase_order_detail";
    public static final String TABLE_PURCHASE_DETAIL = "tbl_purchase_detail";
    public static final String TABLE_REC_PO = "tbl_receiving_order";

    public static final String TBL_PURCHASE = "tbl_purchase";
    public static final String TBL_PURCHASE_DETAIL = "tbl_purchase_detail";
    public static final String TBL_SALE = "tbl_sale";
    public static final String TBL_SALE_DETAIL = "tbl_sale_detail";
    public static final String TBL_SALE_HOLD = "tbl_sale_hold";
    public static final String TBL_SALE_HOLD_DETAIL = "tbl_sale_hold_detail";
    public static final String TBL_CASH_TRANS = "tbl_cash_transaction";
    public static final String TBL_CASH_TRANS_DETAIL = "tbl_cash_transaction_detail";
    public static final String TBL_STOCK_OUT = "tbl_stock_out";
    public static final String TBL_STOCK_OUT_DETAIL = "tbl_stock_out_detail";
    public static final String TBL_STOCK_OPNAME = "tbl_stock_opname";
    public static final String TBL_STOCK_OPNAME_DETAIL = "tbl_stock_opname_detail";

    /**
     * PO_NUMBER_KEY and REFNUM_KEY also serve getLastCode for types 0 and 1, both as the searched
     * column and as the ResultSet label it reads back.
     */
    public final static String KODE_TRANSAKSI_KEY = "kode_transaksi";
    public final static String TRANS_DATE_KEY = "tran_date";
    public final static String REFNUM_KEY = "refnum";
    public final static String FAKTUR_KEY = "faktur";
    public final static String ID_SUPPLIER_KEY = "id_supplier";
    public final static String TOTAL_KEY = "total";
    public final static String TYPE_KEY = "type";
    public final static String FLAG_KEY = "flag";
    public final static String PO_NUMBER_KEY = "ponumber";
    public final static String C_DATE_KEY = "c_dt";
    public final static String U_DATE_KEY = "u_dt";
    public final static String SID_KEY = "sid";
    public final static String KODE_ITEM_KEY = "kode_item";
    public final static String TIPE_BAYAR_KEY = "type_bayar";
    public final static String REC_BY_KEY = "rec_by";

    public final static String KODE_ITEM_POS_KEY = "kode_item";
    public final static String NAMA_ITEM_POS = "nama_item";
    public final static String SATUAN_ITEM_POS = "satuan";
    public final static String HARGA_ITEM_POS = "harga";
    public final static String QTY_ITEM_POS = "qty";
    public final static String DISC_ITEM_POS = "disc";
    public final static String TOTAL_POS = "total";
    public final static String NAMA_PELANGGAN_KEY = "pelanggan";
    public final static String KODE_TRANS_POS_KEY = "kode_trans";
    public final static String TRAN_DATE_POS_KEY = "tran_date";
    public final static String ID_PELANGGAN_POS_KEY = "id_pelanggan";
    public final static String TOTAL_POS_KEY = "total";
    public final static String DISC_POS_KEY = "disc";
    public final static String DISC_AMOUNT_POS_KEY = "disc_ammount";
    public final static String GRAND_TOTAL_POS_KEY = "grand_total";
    public final static String ID_KARYAWAN_POS_KEY = "id_karyawan";
    public final static String ID_SHIFT_POS_KEY = "shift";

    public final static String ID_TRANS_STOCK_OUT_KEY = "id_trans";
    public final static String TRAN_DATE_TRANS_STOCK_OUT_KEY = "tran_dt";
    public final static String TTL_ITEM_STOCK_OUT_KEY = "ttl_item";
    public final static String TTL_QTY_TRANS_STOCK_OUT_KEY = "ttl_qty";
    public final static String TTL_HARGA_TRANS_STOCK_OUT_KEY = "ttl_harga";
    public final static String KET_TRANS_STOCK_OUT_KEY = "ket";
    public final static String INPUT_BY_TRANS_STOCK_OUT_KEY = "input_by";

    public final static String ID_STOCK_OUT_DETAIL_KEY = "id";
    public final static String KODE_ITEM_STOCK_OUT_DETAIL_KEY = "kode_item";
    public final static String NAMA_ITEM_STOCK_OUT_DETAIL_KEY = "nama_item";
    public final static String SAT_STOCK_OUT_DETAIL_KEY = "sat";
    public final static String HARGA_STOCK_OUT_DETAIL_KEY = "harga";
    public final static String QTY_STOCK_OUT_DETAIL_KEY = "qty";
    public final static String TOTAL_HARGA_STOCK_OUT_DETAIL_KEY = "total_harga";
    public final static String BTN_EDIT_STOCK_OUT_DETAIL_KEY = "btnedit";
    public final static String BTN_DELETE_STOCK_OUT_DETAIL_KEY = "btndelete";

    public final static String KODE_TRANS_BYR_HUTANG_KEY = "kode_trans";
    public final static String TRAN_DATE_BYR_HUTANG_KEY = "tran_date";
    public final static String SUPPLIER_BYR_HUTANG_KEY = "nama";
    public final static String TOTAL_BYR_HUTANG_KEY = "total";
    public final static String TERBAYAR_BYR_HUTANG_KEY = "terbayar";
    public final static String SISA_BYR_HUTANG_KEY = "sisa";

    public final static String TRANS_ID_STOCK_OPNAME_KEY = "trans_id";
    public final static String TRAN_DATE_STOCK_OPNAME_KEY = "tran_date";
    public final static String INPUT_BY_STOCK_OPNAME_KEY = "input_by";

    public final static String TRANS_ID_STOCK_OPNAME_DETAIL_KEY = "trans_id";
    public final static String KODE_ITEM_STOCK_OPNAME_DETAIL_KEY = "kode_item";
    public final static String STOCK_STOCK_OPNAME_DETAIL_KEY = "stock";
    public final static String OPNAME_STOCK_OPNAME_DETAIL_KEY = "opname";
    public final static String SELISIH_STOCK_OPNAME_DETAIL_KEY = "selisih";

    public static String CLASS_NAME = "";

    /**
     * These are per-screen hooks that each concrete controller must supply. Nothing in this class
     * calls them, so when and in what order they run is decided by the subclass and its view.
     */
    public abstract String getKodeTransaksi();

    public abstract void awal();

    public abstract void clear();

    public abstract void setTooltip();

    public abstract void simpan();

    public abstract void loadData();

    public abstract void setLayout();

    public abstract void setListener();

    public abstract ResultSet searchBy(String pSearch);

    public abstract void setDate(JFXDatePicker pDatePicker);

    public abstract void setDate(JFXDatePicker pDatePicker, Date pDate);

    public abstract void loadSupplier();

    public abstract void setButtonOnTableView(JFXButton pButton, int pType);

    /**
     * Switches the window to a new Home.fxml scene that is told which form to show, keeping the
     * current window size.
     */
    public void loadForm(String pUrl, ActionEvent event) throws IOException {

        // Size and window are read from the node that fired the event. The event source must
        // therefore be a Node already inside a Scene shown in a Stage, or the casts and lookups
        // fail.
        double width = ((Node) event.getSource()).getScene().getWidth();
        double height = ((Node) event.getSource()).getScene().getHeight();
        Stage stage = (Stage) ((Node) event.getSource()).getScene().getWindow();
        // The form URL is stored in HomeController before Home.fxml is loaded, so it is already
        // set while the home view is being built.
        HomeController.setmUrlForm(pUrl);

        Parent root = FXMLLoader.load(getClass().getResource("/appcore/fxml/Home.fxml"));
        // A new Scene of the old width and height replaces the current one. Each call also adds
        // one more icon image to the stage's icon list.
        Scene scene = new Scene(root, width, height);
        stage.setMaximized(true);
        stage.setTitle("EaZy POS:: Version 1.0.0");
        stage.getIcons().add(new Image("/appcore/images/EaZy POS.png"));
        stage.setScene(scene);
        stage.show();

    }

    /**
     * Builds the next code for transaction types 0 to 5 as prefix + middle segment + four-digit
     * counter, continuing from the highest stored code with the same prefix and middle segment.
     * When getLastCode finds no such code, for instance once the middle segment changes, the
     * counter starts again at 0001.
     */
    public String setCode(int type) throws SQLException {

        String tItemCode = getLastCode(type);
        String tTengah = UTILITY.getKodeTengah(FORMATDATE_2);
        String tKdAwal = "";

        switch (type) {

            case 0:
                tKdAwal = KD_AWAL_PO;
                break;
            case 1:
                tKdAwal = KD_AWAL_PURCHASE;
                break;
            case 2:
                tKdAwal = KD_AWAL_REC_PO;
                break;
            case 3:
                tKdAwal = KD_AWAL_FAKTUR;
                break;
            case 4:
                tKdAwal = KD_AWAL_STOCK_OUT;
                break;
            case 5:
                tKdAwal = KD_AWAL_STOCK_OPONAME;
                break;
        }

        // substring(11) drops the three-character prefix and an eight-character middle segment,
        // leaving only the counter digits. Example: a last code ending in 0041 gives 41 + 1 = 42,
        // getNol(42) returns "00", and the new code ends in 0042.
        if (tItemCode != null) {
            tItemCode = tItemCode.substring(11);
            int tNomor = Integer.parseInt(tItemCode) + 1;
            String tNol = getNol(tNomor);
            return tKdAwal + tTengah + tNol + tNomor;
        } else {
            return tKdAwal + tTengah + "0001";
        }
    }

    /**
     * Picks the table, column and prefix for the type, then asks for the greatest matching code
     * with LIKE prefix+middle% ORDER BY DESC LIMIT 1. A descending text sort finds the newest code
     * only because counters are zero-padded to one width; for example, 0010 sorts above 0009.
     * Returns null when no row matches.
     */
    private String getLastCode(int type) throws SQLException {

        String kdAwal = "";
        String tQuery = "";
        String tSearchKey = "";

        switch (type) {

            case 0:
                kdAwal = KD_AWAL_PO;
                tQuery = "SELECT " + PO_NUMBER_KEY + " FROM " + TABLE_PURCHASE_ORDER
                        + " WHERE " + PO_NUMBER_KEY + " LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY " + PO_NUMBER_KEY + " DESC LIMIT 1";
                tSearchKey = PO_NUMBER_KEY;
                break;

            case 1:
                kdAwal = KD_AWAL_PURCHASE;
                tQuery = "SELECT " + REFNUM_KEY + " FROM " + TABLE_PURCHASE
                        + " WHERE " + REFNUM_KEY + " LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY " + REFNUM_KEY + " DESC LIMIT 1";
                tSearchKey = REFNUM_KEY;
                break;

            case 2:
                kdAwal = KD_AWAL_REC_PO;
                tQuery = "SELECT rec_number FROM " + TABLE_REC_PO
                        + " WHERE rec_number LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY rec_number DESC LIMIT 1";
                tSearchKey = "rec_number";
                break;

            case 3:
                kdAwal = KD_AWAL_FAKTUR;
                tQuery = "SELECT kode_trans FROM tbl_sale"
                        + " WHERE kode_trans LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY kode_trans DESC LIMIT 1";
                tSearchKey = "kode_trans";
                break;

            case 4:
                kdAwal = KD_AWAL_STOCK_OUT;
                tQuery = "SELECT id_trans FROM tbl_stock_out"
                        + " WHERE id_trans LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY id_trans DESC LIMIT 1";
                tSearchKey = "id_trans";
                break;

            case 5:
                kdAwal = KD_AWAL_STOCK_OPONAME;
                tQuery = "SELECT trans_id FROM tbl_stock_opname"
                        + " WHERE trans_id LIKE'" + kdAwal + UTILITY.getKodeTengah(FORMATDATE_2)
                        + "%' ORDER BY trans_id DESC LIMIT 1";
                tSearchKey = "trans_id";
                break;
        }

        ResultSet tRes = QUERY_SERVICE.sendQuery(tQuery);

        if (tRes.next()) {
            return tRes.getString(tSearchKey);

        } else {
            return null;
        }
    }

    /**
     * Returns the zeros that pad a counter to four digits. Examples: 7 gets "000" (0007), 42 gets
     * "00" (0042), 999 gets "0" (0999), and 1000 to 9999 get an empty string.
     */
    private String getNol(int pParam) {
        if (pParam < 10) {
            return "000";
        } else if (pParam < 100) {
            return "00";
        } else if (pParam < 1000) {
            return "0";
        } else if (pParam < 10000) {
            return "";
        } else {
            return "Overlod";
        }
    }

    /**
     * Returns supplier names keyed 0, 1, 2 … in the query's name order, so callers can rebuild an
     * ordered list by counting up the keys. Each name's id is recorded in MAP_SUPPLIER so the
     * chosen name can be turned back into an id. On SQLException the error is logged and whatever
     * was read so far is returned, possibly an empty map.
     */
    public HashMap<Integer, String> getSupplier() {
        HashMap<Integer, String> tMap = new HashMap<>();
        try {

            String tQuery = "SELECT * FROM tbl_supplier ORDER BY nama ASC";
            ResultSet tRest = QUERY_SERVICE.sendQuery(tQuery);
            int no = 0;
            while (tRest.next()) {
                MAP_SUPPLIER.put(tRest.getString("nama"), tRest.getString("id"));
                tMap.put(no, tRest.getString("nama"));
                no++;
            }

        } catch (SQLException ex) {
            Logger.getLogger(AbstractTransaksi.class.getName()).log(Level.SEVERE, "Error Getting data supplier", ex);
        }

        return tMap;
    }

    /**
     * Follows the getSupplier pattern over tbl_kategori. It returns an index-to-name map in
     * kategori order, puts name-to-id pairs into MAP_KATEGORI, and on failure logs the error and
     * returns a partial result.
     */
    public HashMap<Integer, String> getKategori() {
        HashMap<Integer, String> tMap = new HashMap<>();
        try {

            String tQuery = "SELECT * FROM tbl_kategori ORDER BY kategori ASC";
            ResultSet tRest = QUERY_SERVICE.sendQuery(tQuery);
            int no = 0;
            while (tRest.next()) {
                MAP_KATEGORI.put(tRest.getString("kategori"), tRest.getString("id"));
                tMap.put(no, tRest.getString("kategori"));
                no++;
            }

        } catch (SQLException ex) {
            Logger.getLogger(AbstractTransaksi.class.getName()).log(Level.SEVERE, "Error Getting data supplier", ex);
        }

        return tMap;
    }

    /**
     * Unlike the other loaders, this one is static, so it can run without a controller instance.
     * It lists the sub-categories of one category id in the same index-to-name form and fills
     * MAP_SUB_KATEGORI.
     */
    public static HashMap<Integer, String> getSubKategori(String pIdKat) {
        HashMap<Integer, String> tMap = new HashMap<>();
        try {

            // escape backslashes and quotes so the id cannot change the query
            String tIdKat = pIdKat == null ? null : pIdKat.replace("\\", "\\\\").replace("'", "''");
            // A null id is joined into the text as the word null, so the query then looks for
            // id_kategori='null' instead of throwing.
            String tQuery = "SELECT id,sub_kategori FROM tbl_sub_kategori WHERE id_kategori='" + tIdKat + "' ORDER BY sub_kategori ASC";
            System.out.println(tQuery);
            ResultSet tRest = QUERY_SERVICE.sendQuery(tQuery);
            int no = 0;
            while (tRest.next()) {
                MAP_SUB_KATEGORI.put(tRest.getString("sub_kategori"), tRest.getString("id"));
                tMap.put(no, tRest.getString("sub_kategori"));
                no++;
            }

        } catch (SQLException ex) {
            Logger.getLogger(AbstractTransaksi.class.getName()).log(Level.SEVERE, null, ex);
        }

        return tMap;
    }

    /**
     * Follows the same index-to-name and name-to-id pattern over tbl_pelanggan, keyed by
     * id_pelanggan. The row whose id_pelanggan is '0000' is left out of both results.
     */
    public HashMap<Integer, String> getPelanggan() {
        HashMap<Integer, String> tMap = new HashMap<>();
        try {

            String tQuery = "SELECT * FROM tbl_pelanggan WHERE id_pelanggan !='0000' ORDER BY nama_pelanggan ASC";
            ResultSet tRest = QUERY_SERVICE.sendQuery(tQuery);
            int no = 0;
            while (tRest.next()) {
                MAP_PELANGGAN.put(tRest.getString("nama_pelanggan"), tRest.getString("id_pelanggan"));
                tMap.put(no, tRest.getString("nama_pelanggan"));
                no++;
            }

        } catch (SQLException ex) {
            Logger.getLogger(AbstractTransaksi.class.getName()).log(Level.SEVERE, "Error Getting data supplier", ex);
        }

        return tMap;
    }

    /**
     * Rounds to a whole number and inserts grouping separators; for example, 1234567.6 becomes
     * 1,234,568. Rounding is DecimalFormat's default half-even, so 2.5 gives 2. The separator
     * comes from the default locale, while hitungGrandTotal strips only commas when it reads such
     * text back.
     */
    public static String formatCurrancy(double pValue) {
        DecimalFormat df = new DecimalFormat("#,###,###");
        return df.format(pValue);
    }

    /**
     * Fills the given alert with a title and content text, removes the header, and adds the
     * notification icon to the dialog's own window. It then blocks until the dialog closes. The
     * returned Optional holds the pressed button, or is empty when the dialog closes with no
     * result.
     */
    public Optional<ButtonType> showAllert(Alert alert, String judul, String pesan) {

        alert.setTitle(judul);
        alert.setContentText(pesan);
        alert.setHeaderText(null);
        Stage stage = (Stage) alert.getDialogPane().getScene().getWindow();
        stage.getIcons().add(new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_notification_24px_2.png")));
        return alert.showAndWait();
    }

    /**
     * Types 0 to 10 choose the icon, for example 0 edit, 1 delete, 4 minus and 5 plus; any other
     * type hands a null image to the ImageView. The label becomes the button text, and the cursor
     * changes to a hand over the button.
     */
    public JFXButton getButton(int type, String lable) {

        JFXButton button = new JFXButton();
        Image image = null;
        if (type == 0) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_edit_16px.png"));
        }
        if (type == 1) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_delete_bin_16px.png"));
        }
        if (type == 2) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_search_property_16px_1.png"));
        }
        if (type == 3) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_trolley_16px_1.png"));
        }
        if (type == 4) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_minus_16px.png"));
        }
        if (type == 5) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_plus_math_16px.png"));
        }
        if (type == 6) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_download_from_ftp_16px.png"));
        }
        if (type == 7) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_checked_checkbox_16px.png"));
        }
        if (type == 8) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_cash_in_hand_16px.png"));
        }
        if (type == 9) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_checked_16px.png"));

        }

        if (type == 10) {
            image = new Image(this.getClass().getResourceAsStream("/appcore/images/icons8_password_16px.png"));
        }

        button.setCursor(Cursor.HAND);
        button.setText(lable);
        button.setGraphic(new ImageView(image));
        return button;
    }

    /**
     * Adds up every row's text in column pColom after removing commas and returns the total
     * through formatCurrancy. An empty table gives "0". Example: cells 1,500 and 2,250 give 1500 +
     * 2250 = 3750, returned as 3,750. Every cell must hold a number, optionally written with
     * commas.
     */
    public String hitungGrandTotal(TableView pTable, int pColom) {

        int index = pTable.getItems().size();
        if (index > 0) {
            double tValue = 0.0;
            // The cast is unchecked: pColom must be a valid index and the column must hold String
            // cell values.
            TableColumn<POModel, String> column = (TableColumn<POModel, String>) pTable.getColumns().get(pColom);
            for (int i = 0; i < index; i++) {
                tValue = tValue + Double.valueOf(column.getCellData(i).replace(",", ""));

            }

            return formatCurrancy(tValue);
        }

        return "0";
    }

    /**
     * Replaces the column's cell factory so every cell becomes a TableCellFormat that shows the
     * raw string at alignment pPosVale. Any cell factory set earlier on that column is lost.
     */
    public void setAligmentColoum(TableColumn pColom, Pos pPosVale) {
        pColom.setCellFactory(new Callback<TableColumn<POModel, String>, TableCell<POModel, String>>() {
            @Override
            public TableCell<POModel, String> call(TableColumn<POModel, String> param) {
                return new TableCellFormat(pPosVale);
            }
        });
    }

    /**
     * Filters KEY_TYPED so that any typed character other than a single digit 0-9 is consumed
     * before the field can insert it.
     */
    public void setNumericTextfield(JFXTextField pTextField) {
        pTextField.addEventFilter(KeyEvent.KEY_TYPED, (KeyEvent event) -> {
            String karakter = event.getCharacter();
            String tRegex = "([0-9])";
            boolean isNumerik = karakter.matches(tRegex);
            if (!isNumerik && !karakter.equals(KeyCode.BACK_SPACE) && !karakter.equals(KeyCode.DELETE)) {
                event.consume();
            }
        });
    }

    /**
     * Applies the same digit-only typing filter to a plain TextField.
     */
    public void setNumericTextfield(TextField pTextField) {
        pTextField.addEventFilter(KeyEvent.KEY_TYPED, (KeyEvent event) -> {
            String karakter = event.getCharacter();
            String tRegex = "([0-9])";
            boolean isNumerik = karakter.matches(tRegex);
            if (!isNumerik && !karakter.equals(KeyCode.BACK_SPACE) && !karakter.equals(KeyCode.DELETE)) {
                event.consume();
            }
        });
    }

    /**
     * Keeps the field showing a whole number with grouping separators by re-rendering its text
     * through setTxtCurency after each edit. Four handlers share this step: backspace on key
     * press, delete on key release, a typed-character filter and a mouse click. Each strips dots
     * and commas, parses what is left as a number and writes it back formatted.
     */
    public void setCurencyTextfield(JFXTextField pTextField) {

        pTextField.setOnKeyPressed((KeyEvent event) -> {
            // Backspace removes the last character itself, wherever the caret is, and then
            // reformats. Example: 12,345 becomes 12,34, which strips to 1234 and is shown as
            // 1,234.
            if (event.getCode().equals(KeyCode.BACK_SPACE) && !pTextField.getText().isEmpty()) {
                String curText = pTextField.getText();
                pTextField.setText(curText.substring(0, curText.length() - 1));
                String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");

                double longVal = 0;
                if (currentText.length() > 0) {
                    longVal = Double.parseDouble(currentText);
                }
                setTxtCurency(pTextField, longVal);
            }
        });

        pTextField.setOnKeyReleased((KeyEvent event) -> {
            // Delete is handled on key release, after the field has already applied the deletion
            // on key press, so only the reformat is needed here.
            if (event.getCode().equals(KeyCode.DELETE)) {
                String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
                double longVal = 0;
                if (currentText.length() > 0) {
                    longVal = Double.parseDouble(currentText);
                }
                setTxtCurency(pTextField, longVal);
            }

        });

        pTextField.addEventFilter(KeyEvent.KEY_TYPED, (KeyEvent event) -> {
            // Typing stops once the text without commas reaches 12 characters. That keeps values
            // below 10^12, well inside the range a double stores exactly.
            if (pTextField.getText().replace(",", "").length() >= 12) {
                event.consume();
            } else {
                // The event is always consumed, so the field never inserts the character itself. A
                // digit is appended to the stripped text and the whole value is re-rendered: 1,234
                // plus a typed 5 gives 12345, shown as 12,345. Any other character is dropped.
                event.consume();
                if (event.getCharacter().matches("\\d*")) {
                    String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
                    double longVal = 0;
                    if (currentText.concat(event.getCharacter()).length() > 0) {
                        longVal = Double.parseDouble(currentText.concat(event.getCharacter()));
                    }

                    setTxtCurency(pTextField, longVal);
                    event.consume();
                } else {
                    event.consume();
                }
            }
        });

        // A click re-renders the current text, so a plain number set from code gets its grouping
        // once the user clicks the field.
        pTextField.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
                double longVal = 0;
                if (currentText.length() > 0) {
                    longVal = Double.parseDouble(currentText);
                }
                setTxtCurency(pTextField, longVal);
            }
        });

    }

    /**
     * Installs the same four handlers as the JFXTextField overload, with the same 12-character
     * limit, on a plain TextField.
     */
    public void setCurencyTextfield(TextField pTextField) {

        pTextField.setOnKeyPressed((KeyEvent event) -> {
            if (event.getCode().equals(KeyCode.BACK_SPACE) && !pTextField.getText().isEmpty()) {
                String curText = pTextField.getText();
                pTextField.setText(curText.substring(0, curText.length() - 1));
                String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");

                double longVal = 0;
                if (currentText.length() > 0) {
                    longVal = Double.parseDouble(currentText);
                }
                setTxtCurency(pTextField, longVal);
            }
        });

        pTextField.setOnKeyReleased((KeyEvent event) -> {
            if (event.getCode().equals(KeyCode.DELETE)) {
                String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
                double longVal = 0;
                if (currentText.length() > 0) {
                    longVal = Double.parseDouble(currentText);
                }
                setTxtCurency(pTextField, longVal);
            }

        });

        pTextField.addEventFilter(KeyEvent.KEY_TYPED, (KeyEvent event) -> {
            if (pTextField.getText().replace(",", "").length() >= 12) {
                event.consume();
            } else {
                event.consume();
                if (event.getCharacter().matches("\\d*")) {
                    String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
                    double longVal = 0;
                    if (currentText.concat(event.getCharacter()).length() > 0) {
                        longVal = Double.parseDouble(currentText.concat(event.getCharacter()));
                    }

                    setTxtCurency(pTextField, longVal);
                    event.consume();
                } else {
                    event.consume();
                }
            }
        });

        pTextField.setOnMouseClicked((MouseEvent event) -> {
            String currentText = pTextField.getText().replaceAll("\\.", "").replace(",", "");
            double longVal = 0;
            if (currentText.length() > 0) {
                longVal = Double.parseDouble(currentText);
            }
            setTxtCurency(pTextField, longVal);
        });

    }

    /**
     * Replaces the whole text with val formatted as #,##0, dropping any fraction; for example,
     * 1234567 becomes 1,234,567 with the default locale's separator.
     */
    private void setTxtCurency(TextField pTextField, double val) {
        pTextField.setText(new DecimalFormat("#,##0").format(val));
    }

    /**
     * Runs pSQL and rebuilds MAP_ITEM_LIST from scratch as item name → [code, name, buy price,
     * descrip], in that order. Returns the names as an array in HashMap key order, not query
     * order. Rows sharing a name collapse into the last one read. When the result set is null, the
     * method returns null.
     */
    public Object[] getListItem(String pSQL) throws SQLException {
        MAP_ITEM_LIST.clear();
        Object[] tListObject = null;
        int i = 0;
        ResultSet tResult = QUERY_SERVICE.sendQuery(pSQL);
        if (tResult != null) {
            // beforeFirst needs a scrollable result set. On a forward-only one JDBC throws
            // SQLException, which reaches the caller.
            tResult.beforeFirst();
            while (tResult.next()) {
                LinkedList<String> tValue = new LinkedList<String>();
                tValue.add(tResult.getString(ITEM_CODE_KEY));
                tValue.add(tResult.getString(ITEM_NAME_KEY));
                tValue.add(tResult.getString(BUY_PRICE_KEY));
                tValue.add(tResult.getString(SAT_KEY));
                MAP_ITEM_LIST.put(tResult.getString(ITEM_NAME_KEY), tValue);

            }
            tListObject = new Object[MAP_ITEM_LIST.size()];
            for (String value : MAP_ITEM_LIST.keySet()) {
                tListObject[i] = value;
                i++;
            }

            return tListObject;

        }

        return tListObject;
    }

    /**
     * Formats the picker's current value as yyyy-MM-dd by way of a Calendar. The picker must hold
     * a date, since a null value cannot give a year.
     */
    public String getDate(JFXDatePicker datePicker) {

        DateFormat tFormat = new SimpleDateFormat(FORMATDATE_3);
        LocalDate localDate = datePicker.getValue();

        Calendar tCal = Calendar.getInstance();

        // LocalDate months run from 1 to 12 and Calendar months from 0 to 11, hence the -1; month
        // value 3 becomes Calendar index 2. The time of day stays at the current time, which the
        // pattern does not print.
        tCal.set(localDate.getYear(), localDate.getMonthValue() - 1, localDate.getDayOfMonth());
        Date date = tCal.getTime();
        return tFormat.format(date);

    }

    /**
     * Returns the current date in the default time zone as yyyy-MM-dd.
     */
    public static String getDate() {
        DateFormat tFormat = new SimpleDateFormat(FORMATDATE_3);
        Date date = new Date();
        return tFormat.format(date);
    }

    /**
     * Formats pDate with any SimpleDateFormat pattern, such as one of the FORMATDATE_ constants.
     * An invalid pattern throws IllegalArgumentException.
     */
    public static String getDate(Date pDate, String pPatern) {
        DateFormat tFormat = new SimpleDateFormat(pPatern);
        return tFormat.format(pDate);
    }

    /**
     * Returns a random UUID with its four hyphens removed, upper-cased, which is always 32 hex
     * characters.
     */
    public String generateRefnum() {
        return UUID.randomUUID().toString().replace("-", "").toUpperCase();
    }

    /**
     * Cell type used by setAligmentColoum: it shows the item text unchanged and applies the
     * alignment fixed at construction.
     */
    private class TableCellFormat extends TableCell<POModel, String> {
        Pos posVal;

        public TableCellFormat(Pos posVale) {
            posVal = posVale;
        }

        @Override
        protected void updateItem(String item, boolean empty) {
            // super.updateItem must run first so the cell's item and empty state are set. An empty
            // row passes a null item, which clears the text so reused cells do not keep old
            // values.
            super.updateItem(item, empty);
            setText(item);
            setAlignment(posVal);
        }
    }

}
