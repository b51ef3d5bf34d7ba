// Stand-in: the options of an unknown outside library that BaseApplication sets up in the main
// process (the code names it only in obfuscated form, e.a.a.c_2 with these options e.a.a.d_2);
// no served package matches. Four switches, each set through its own builder call.
package e.a.a;

public class d_2 {
    boolean first;
    boolean second;
    boolean third;
    boolean fourth;

    public d_2 k(boolean value) {
        first = value;
        return this;
    }

    public d_2 l(boolean value) {
        second = value;
        return this;
    }

    public d_2 m(boolean value) {
        third = value;
        return this;
    }

    public d_2 n(boolean value) {
        fourth = value;
        return this;
    }
}
