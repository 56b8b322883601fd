/*
 * Stand-in for the Jade framework's job base class (the maker's framework).
 */
package brisaren.jade.job;

import java.io.Serializable;
import java.util.Properties;

public abstract class AbstractJadeJob implements Serializable {

    private static final long serialVersionUID = 1L;

    public abstract String getDescription();

    public abstract String getName();

    public abstract void run();

    public abstract void setUp(Properties properties);
}
