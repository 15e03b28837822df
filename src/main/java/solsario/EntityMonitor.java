package solsario;

/**
 * A window that monitors one entity of the world: it runs commands on it, the application keeps
 * it among its windows and its own thread refreshes it.
 */
public interface EntityMonitor extends SolsaRioCaller, SolsaRioFrame, Runnable {
}
