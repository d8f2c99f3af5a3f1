/*
 * Purchase order screen whose FXML-injected controls are filled when the FXML loader calls
 * initialize. awal shows the next code for type 0, which the tests expect as "PO-", today's
 * yyyyMMdd and four digits. It also loads the supplier names and sets today's date. setListener
 * then limits quantity to digits, groups the digits typed into price, and appends a save button
 * that reports the code and the chosen supplier. Most of the other abstract hooks are left empty.
 */
package contoh;

import appcore.controller.transaksi.AbstractTransaksi;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXComboBox;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTextField;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.time.LocalDate;
import java.util.Date;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.scene.control.Alert;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/*
 * Example purchase order screen built on AbstractTransaksi
 */
public class ContohPOController extends AbstractTransaksi {

    @FXML
    private VBox paneForm;
    @FXML
    private Label lblKode;
    @FXML
    private JFXComboBox<String> cmbSupplier;
    @FXML
    private JFXDatePicker dtTanggal;
    @FXML
    private JFXTextField txtQty;
    @FXML
    private JFXTextField txtHarga;

    @FXML
    private void initialize() {
        // awal fills the controls before setListener attaches input rules and adds the save
        // button.
        awal();
        setListener();
    }

    @Override
    public void awal() {
        try {
            // If the code query fails, the error is only logged and the label keeps whatever text
            // the FXML gave it.
            lblKode.setText(setCode(0));
        } catch (SQLException ex) {
            Logger.getLogger(ContohPOController.class.getName()).log(Level.SEVERE, null, ex);
        }
        // getSupplier returns an index-to-name map and, per the tests, also fills MAP_SUPPLIER
        // from name to id, so a chosen name can be turned back into its id.
        cmbSupplier.getItems().setAll(getSupplier().values());
        setDate(dtTanggal);
    }

    @Override
    public void setListener() {
        setNumericTextfield(txtQty);
        setCurencyTextfield(txtHarga);
        // Type 9 is one of the button types 0 to 10 that the tests show carry an icon.
        JFXButton btnSimpan = getButton(9, "Simpan");
        btnSimpan.setOnAction(event -> simpan());
        // The button is added after the FXML children, so it appears last in paneForm.
        paneForm.getChildren().add(btnSimpan);
    }

    @Override
    public void simpan() {
        // If no supplier is chosen, getValue is null and the message reads "supplier null".
        showAllert(new Alert(Alert.AlertType.INFORMATION), "Simpan", "Kode " + lblKode.getText() + ", supplier " + cmbSupplier.getValue());
    }

    @Override
    public void setDate(JFXDatePicker pDatePicker) {
        pDatePicker.setValue(LocalDate.now());
    }

    @Override
    public String getKodeTransaksi() {
        return lblKode.getText();
    }

    @Override
    public void clear() {
    }

    @Override
    public void setTooltip() {
    }

    @Override
    public void loadData() {
    }

    @Override
    public void setLayout() {
    }

    @Override
    public ResultSet searchBy(String pSearch) {
        return null;
    }

    @Override
    public void setDate(JFXDatePicker pDatePicker, Date pDate) {
    }

    @Override
    public void loadSupplier() {
    }

    @Override
    public void setButtonOnTableView(JFXButton pButton, int pType) {
    }

}
