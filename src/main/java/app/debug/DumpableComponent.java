/*
 * Declares a generic class with five public methods, one of them deprecated; none returns
 * normally.
 */
package app.debug;

import java.io.FileDescriptor;
import java.io.PrintWriter;

// Every member is a stub that throws when called.
public class DumpableComponent<D>
{
    public boolean isActive()
    {
        // Throwing null raises a NullPointerException.
        throw null;
    }

    /**
     * Final, so subclasses cannot override start.
     */
    public final void start()
    {
        throw null;
    }

    public void stop()
    {
        throw null;
    }

    public void reset()
    {
        throw null;
    }

    @Deprecated
    public void dump(String name, FileDescriptor fout, PrintWriter fwriter, String[] args)
    {
        throw null;
    }
}
