package solsario;

/**
 * A window of the application, kept in its list of open windows.
 */
public interface SolsaRioFrame {
}
