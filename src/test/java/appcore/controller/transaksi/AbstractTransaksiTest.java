/*
 * Tests AbstractTransaksi against the database named in /qs/koneksi.properties. The schema in
 * /appcore/sql/appcore.sql is run once. Before each test every table in TABEL is emptied and four
 * static lookup maps are cleared, then rows are inserted with isi before the method under test is
 * called. Layar, a subclass with empty hooks, lets only inherited behaviour be exercised. TestFX
 * gives each test a stage with a button that loads a test form, and the UI tests drive real clicks
 * and typing through FxRobot.
 */
package appcore.controller.transaksi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import javafx.beans.property.SimpleStringProperty;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Alert;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;
import org.testfx.api.FxRobot;
import org.testfx.framework.junit5.ApplicationExtension;
import org.testfx.framework.junit5.Start;
import org.testfx.util.WaitForAsyncUtils;

/*
 * Tests of AbstractTransaksi, called the way a transaction screen calls it
 */
@ExtendWith(ApplicationExtension.class)
class AbstractTransaksiTest {

    /**
     * The first six entries line up with code types 0 to 5, since the code test inserts into
     * TABEL[type], so their order must not change.
     */
    private static final String[] TABEL = {"tbl_purchase_order", "tbl_purchase", "tbl_receiving_order", "tbl_sale",
        "tbl_stock_out", "tbl_stock_opname", "tbl_supplier", "tbl_kategori", "tbl_sub_kategori", "tbl_pelanggan", "tbl_item"};
    /**
     * BASIC_ISO_DATE gives yyyyMMdd, e.g. 5 January 2026 becomes "20260105", the date part
     * expected inside every code.
     */
    private static final String HARI_INI = LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE);

    /**
     * Opened once in muatSkema and shared by every test, both for the schema and for isi and
     * kosongkan.
     */
    private static Connection koneksi;

    private Stage stage;
    /**
     * Both fields are set afresh in start before each test.
     */
    private Layar layar;

    /**
     * A transaction screen with nothing of its own.
     */
    static class Layar extends AbstractTransaksi {
        public String getKodeTransaksi() { return null; }
        public void awal() { }
        public void clear() { }
        public void setTooltip() { }
        public void simpan() { }
        public void loadData() { }
        public void setLayout() { }
        public void setListener() { }
        public ResultSet searchBy(String pSearch) { return null; }
        public void setDate(JFXDatePicker pDatePicker) { }
        public void setDate(JFXDatePicker pDatePicker, Date pDate) { }
        public void loadSupplier() { }
        public void setButtonOnTableView(JFXButton pButton, int pType) { }
    }

    @BeforeAll
    static void muatSkema() throws Exception {
        Properties tProp = new Properties();
        tProp.load(AbstractTransaksiTest.class.getResourceAsStream("/qs/koneksi.properties"));
        koneksi = DriverManager.getConnection(tProp.getProperty("url"), tProp.getProperty("user"), tProp.getProperty("password"));
        String tSkema = new String(AbstractTransaksiTest.class.getResourceAsStream("/appcore/sql/appcore.sql").readAllBytes(), StandardCharsets.UTF_8);
        // The script is split at every semicolon, and blank pieces such as the text after the last
        // one are skipped.
        for (String tSql : tSkema.split(";")) {
            if (!tSql.isBlank()) {
                koneksi.createStatement().execute(tSql);
            }
        }
    }

    @BeforeEach
    void kosongkan() throws Exception {
        for (String tTabel : TABEL) {
            koneksi.createStatement().execute("DELETE FROM " + tTabel);
        }
        // These maps are static, so without clearing them names from an earlier test would remain
        // in them.
        AbstractTransaksi.MAP_SUPPLIER.clear();
        AbstractTransaksi.MAP_KATEGORI.clear();
        AbstractTransaksi.MAP_SUB_KATEGORI.clear();
        AbstractTransaksi.MAP_PELANGGAN.clear();
    }

    /**
     * TestFX calls this before each test with that test's stage, so every test starts with a new
     * Layar and the Buka button.
     */
    @Start
    void start(Stage pStage) {
        stage = pStage;
        layar = new Layar();
        Button tButton = new Button("Buka");
        tButton.setOnAction(event -> {
            try {
                layar.loadForm("/appcore/fxml/FormTes.fxml", event);
            } catch (IOException ex) {
                // The handler cannot throw IOException, so it is wrapped unchecked.
                throw new UncheckedIOException(ex);
            }
        });
        stage.setScene(new Scene(new StackPane(tButton), 300, 200));
        stage.show();
    }

    static void isi(String pTabel, String... pNilai) throws Exception {
        // One placeholder per value, e.g. three values give "?,?,?". The values are therefore
        // positional and must match the table's column count and order.
        String tTanda = String.join(",", java.util.Collections.nCopies(pNilai.length, "?"));
        // The table name is concatenated into the SQL, so only the fixed names in these tests are
        // passed.
        PreparedStatement tStat = koneksi.prepareStatement("INSERT INTO " + pTabel + " VALUES (" + tTanda + ")");
        for (int i = 0; i < pNilai.length; i++) {
            tStat.setString(i + 1, pNilai[i]);
        }
        tStat.executeUpdate();
    }

    @Test
    void loadFormShowsTheFormInsideHome(FxRobot robot) {
        // The assertions expect the window's root to become the home pane with id paneKonten,
        // holding the loaded test form.
        robot.clickOn("Buka");

        assertTrue(stage.isShowing());
        assertEquals("paneKonten", stage.getScene().getRoot().getId());
        assertNotNull(stage.getScene().getRoot().lookup("#lblFormTes"));
    }

    @Test
    void setCodeStartsAtOneAndFollowsTheLastCodeOfEachType() throws Exception {
        String[] tAwal = {"PO-", "RC-", "RPO", "ADM", "SOT", "SO-"};
        // For each type, an empty table gives 0001, and after inserting ...0041 the next code is
        // ...0042, i.e. the last number plus one.
        for (int type = 0; type < 6; type++) {
            assertEquals(tAwal[type] + HARI_INI + "0001", layar.setCode(type));
            isi(TABEL[type], tAwal[type] + HARI_INI + "0041");
            assertEquals(tAwal[type] + HARI_INI + "0042", layar.setCode(type));
        }
    }

    @Test
    void setCodePadsToFourDigitsAndIgnoresOtherDays() throws Exception {
        // A code from yesterday, even 0500, does not count, so today still starts at 0001.
        isi("tbl_purchase_order", "PO-" + LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "0500");
        assertEquals("PO-" + HARI_INI + "0001", layar.setCode(0));
        // 0009, 0099 and 0999 check that the carry keeps four digits: 0010, 0100 and 1000.
        isi("tbl_purchase_order", "PO-" + HARI_INI + "0009");
        assertEquals("PO-" + HARI_INI + "0010", layar.setCode(0));
        isi("tbl_purchase_order", "PO-" + HARI_INI + "0099");
        assertEquals("PO-" + HARI_INI + "0100", layar.setCode(0));
        isi("tbl_purchase_order", "PO-" + HARI_INI + "0999");
        assertEquals("PO-" + HARI_INI + "1000", layar.setCode(0));
    }

    @Test
    void lookupsAreInNameOrderAndFillTheirMaps() throws Exception {
        // Budi is inserted before Andi, yet index 0 must be Andi, so the lookups are ordered by
        // name, not by insertion.
        isi("tbl_supplier", "S1", "Budi");
        isi("tbl_supplier", "S2", "Andi");
        isi("tbl_kategori", "K1", "Minuman");
        // The id K'2 holds a quote, checking that getSubKategori still finds its row.
        isi("tbl_kategori", "K'2", "Makanan");
        isi("tbl_sub_kategori", "B1", "K1", "Teh");
        isi("tbl_sub_kategori", "B2", "K1", "Kopi");
        isi("tbl_sub_kategori", "B3", "K'2", "Roti");
        // Customer 0000 (Umum) is expected in neither getPelanggan nor MAP_PELANGGAN, so only
        // Citra remains.
        isi("tbl_pelanggan", "0000", "Umum");
        isi("tbl_pelanggan", "P1", "Citra");

        assertEquals(Map.of(0, "Andi", 1, "Budi"), layar.getSupplier());
        assertEquals("S2", AbstractTransaksi.MAP_SUPPLIER.get("Andi"));
        assertEquals(Map.of(0, "Makanan", 1, "Minuman"), layar.getKategori());
        assertEquals("K'2", AbstractTransaksi.MAP_KATEGORI.get("Makanan"));
        assertEquals(Map.of(0, "Kopi", 1, "Teh"), AbstractTransaksi.getSubKategori("K1"));
        assertEquals("B2", AbstractTransaksi.MAP_SUB_KATEGORI.get("Kopi"));
        assertEquals(Map.of(0, "Roti"), AbstractTransaksi.getSubKategori("K'2"));
        assertEquals(Map.of(0, "Citra"), layar.getPelanggan());
        assertEquals(Map.of("Citra", "P1"), AbstractTransaksi.MAP_PELANGGAN);
    }

    @Test
    void getListItemHoldsOnlyTheItemsOfTheLastSearch() throws Exception {
        isi("tbl_item", "I1", "Gula", "1500", "kg");
        isi("tbl_item", "I2", "Garam", "2000", "pak");
        isi("tbl_item", "I3", "Kopi", "3000", "sachet");

        // Names are sorted before comparing because the returned order is not checked. Each name
        // maps to its whole row as a list.
        Object[] tNama = layar.getListItem("SELECT * FROM tbl_item WHERE item_name LIKE 'G%'");
        Arrays.sort(tNama);
        assertEquals(List.of("Garam", "Gula"), Arrays.asList(tNama));
        assertEquals(List.of("I1", "Gula", "1500", "kg"), AbstractTransaksi.MAP_ITEM_LIST.get("Gula"));

        // After the second search only Kopi is left in MAP_ITEM_LIST, so each call replaces the
        // items of the previous search.
        assertEquals(List.of("Kopi"), Arrays.asList(layar.getListItem("SELECT * FROM tbl_item WHERE item_name = 'Kopi'")));
        assertEquals(List.of("Kopi"), List.copyOf(AbstractTransaksi.MAP_ITEM_LIST.keySet()));
    }

    private TableView<String> buatTabel(String... pNilai) {
        TableView<String> tTabel = new TableView<>();
        TableColumn<String, String> tNama = new TableColumn<>("Nama");
        TableColumn<String, String> tTotal = new TableColumn<>("Total");
        // Total shows the row string itself. Nama has no value factory and stays empty, so column
        // 1 is the one holding the amounts.
        tTotal.setCellValueFactory(pData -> new SimpleStringProperty(pData.getValue()));
        tTabel.getColumns().addAll(List.of(tNama, tTotal));
        tTabel.getItems().addAll(pNilai);
        return tTabel;
    }

    @Test
    void moneyIsGroupedAndTotalsAddUpAColumn() {
        // 1234567.6 rounds up to 1234568 and is grouped in thousands with commas.
        assertEquals("1,234,568", AbstractTransaksi.formatCurrancy(1234567.6));
        // "1,500" plus "2,000" read from column 1 gives "3,500". A table with no rows gives "0".
        assertEquals("3,500", layar.hitungGrandTotal(buatTabel("1,500", "2,000"), 1));
        assertEquals("0", layar.hitungGrandTotal(buatTabel(), 1));
    }

    @Test
    void datesAndReferenceNumbers() {
        // getDate of a picker gives ISO yyyy-MM-dd. The static form gives today in that format, or
        // formats a given date with a pattern.
        JFXDatePicker tPicker = new JFXDatePicker(LocalDate.of(2026, 1, 5));
        assertEquals("2026-01-05", layar.getDate(tPicker));
        assertEquals(LocalDate.now().toString(), AbstractTransaksi.getDate());
        assertEquals("05/01/2026", AbstractTransaksi.getDate(java.sql.Date.valueOf("2026-01-05"), "dd/MM/yyyy"));
        // The reference number is expected to be 32 upper-case hexadecimal characters.
        assertTrue(layar.generateRefnum().matches("[0-9A-F]{32}"));
    }

    @Test
    void getButtonHasAnIconForTypesZeroToTen() {
        // Types 0 to 10 each load an icon without error. Type 11 still gets an ImageView, but with
        // no image.
        for (int type = 0; type <= 10; type++) {
            JFXButton tButton = layar.getButton(type, "Tombol");
            assertEquals("Tombol", tButton.getText());
            assertFalse(((ImageView) tButton.getGraphic()).getImage().isError());
        }
        assertNull(((ImageView) layar.getButton(11, "Tombol").getGraphic()).getImage());
    }

    @Test
    void showAllertReturnsTheButtonPressed(FxRobot robot) {
        // The one-element array lets the lambda on the FX thread hand back the Optional that
        // showAllert returns.
        Optional<ButtonType>[] tHasil = new Optional[1];
        javafx.application.Platform.runLater(() -> tHasil[0] = layar.showAllert(new Alert(Alert.AlertType.CONFIRMATION), "Judul", "Hapus data?"));
        // Waiting for FX events lets the dialog appear before the robot looks for its Cancel
        // button.
        WaitForAsyncUtils.waitForFxEvents();
        robot.clickOn("Cancel");

        assertEquals(Optional.of(ButtonType.CANCEL), tHasil[0]);
    }

    @Test
    void setAligmentColoumAlignsTheShownCells(FxRobot robot) {
        TableView<String> tTabel = buatTabel("1,500");
        // Alignment is checked on a rendered cell, so the table is first put on screen and the
        // cell holding "1,500" is looked up.
        layar.setAligmentColoum(tTabel.getColumns().get(1), Pos.CENTER_RIGHT);
        robot.interact(() -> stage.setScene(new Scene(tTabel, 300, 200)));

        TableCell tCell = robot.lookup(".table-cell").match(pNode -> "1,500".equals(((TableCell) pNode).getText())).query();
        assertEquals(Pos.CENTER_RIGHT, tCell.getAlignment());
    }

    @Test
    void numericFieldsKeepOnlyTypedDigits(FxRobot robot) {
        // JFXTextField is a subclass of TextField, so both kinds are checked. Typing "1a2" must
        // leave only "12".
        JFXTextField tJfx = new JFXTextField();
        TextField tBiasa = new TextField();
        layar.setNumericTextfield(tJfx);
        layar.setNumericTextfield(tBiasa);
        robot.interact(() -> stage.setScene(new Scene(new VBox(tJfx, tBiasa), 300, 200)));

        for (TextField tField : List.of(tJfx, tBiasa)) {
            robot.clickOn(tField).write("1a2");
            assertEquals("12", tField.getText());
        }
    }

    @Test
    void currencyFieldsGroupTypedDigits(FxRobot robot) {
        JFXTextField tJfx = new JFXTextField();
        TextField tBiasa = new TextField();
        JFXTextField tJfxKosong = new JFXTextField();
        TextField tBiasaKosong = new TextField();
        layar.setCurencyTextfield(tJfx);
        layar.setCurencyTextfield(tBiasa);
        layar.setCurencyTextfield(tJfxKosong);
        layar.setCurencyTextfield(tBiasaKosong);
        robot.interact(() -> stage.setScene(new Scene(new VBox(tJfx, tBiasa, tJfxKosong, tBiasaKosong), 300, 200)));

        for (TextField tField : List.of(tJfx, tBiasa)) {
            robot.clickOn(tField).write("12345");
            // "12345" is shown as "12,345". Backspace removes the last digit and regroups it to
            // "1,234", and a letter is rejected.
            assertEquals("12,345", tField.getText());
            robot.type(KeyCode.BACK_SPACE);
            assertEquals("1,234", tField.getText());
            robot.write("a");
            assertEquals("1,234", tField.getText());
        }
        for (TextField tField : List.of(tJfxKosong, tBiasaKosong)) {
            // Focus is set directly on the still-empty fields, and a single digit "5" needs no
            // grouping.
            robot.interact(tField::requestFocus);
            robot.write("5");
            assertEquals("5", tField.getText());
        }
    }

}
