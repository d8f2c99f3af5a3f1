/*
 * Starts a JavaFX window with a single Purchase Order button. Pressing it asks
 * ContohPOController.loadForm to show /contoh/FormPO.fxml and passes the click event along.
 */
package contoh;

import java.io.IOException;

import javafx.application.Application;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

/*
 * Start of the example: one button that opens the purchase order form inside the main window
 */
public class Contoh extends Application {

    @Override
    public void start(Stage stage) {
        Button btnBuka = new Button("Purchase Order");
        btnBuka.setOnAction(event -> {
            try {
                new ContohPOController().loadForm("/contoh/FormPO.fxml", event);
            } catch (IOException ex) {
                // setOnAction takes an EventHandler, which cannot throw a checked exception, so
                // the IOException from loading is rethrown unchecked.
                throw new RuntimeException(ex);
            }
        });
        stage.setScene(new Scene(new StackPane(btnBuka), 300, 200));
        stage.show();
    }

    public static void main(String[] args) {
        launch(args);
    }

}
