package appcore.util;

/*
 * Constanta
 */
public class Constanta {

}
