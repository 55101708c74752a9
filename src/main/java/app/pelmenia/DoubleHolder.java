/*
 * Wraps one mutable double in a public field, set at construction.
 */
package app.pelmenia;

public class DoubleHolder {
  public double value;
  public DoubleHolder(double v) {
    value = v;
  }
}
