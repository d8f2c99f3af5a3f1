package appcore.controller;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.layout.StackPane;

/*
 * Controller of the main window: shows the form set with setmUrlForm
 */
public class HomeController implements Initializable {

    /**
     * This is static because FXMLLoader makes a new controller. The value set before loading is
     * the one read here.
     */
    private static String mUrlForm;

    @FXML
    private StackPane paneKonten;

    public static void setmUrlForm(String pUrlForm) {
        mUrlForm = pUrlForm;
    }

    /**
     * Loads the form at mUrlForm into the content area; with no form set the area stays empty.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // With nothing set, the content area stays empty.
        if (mUrlForm != null) {
            try {
                // setAll replaces any form shown before. The cast is needed because load is
                // generic.
                paneKonten.getChildren().setAll((Node) FXMLLoader.load(getClass().getResource(mUrlForm)));
            } catch (IOException ex) {
                Logger.getLogger(HomeController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }

}
