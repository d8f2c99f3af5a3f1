package appcore.model.transaksi;

/*
 * Model of a purchase order row
 */
public class POModel {

}
