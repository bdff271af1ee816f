package c4;

/** The same helper as app.collections.f_2, under the name AdManager calls. */
public class f_2 extends app.collections.f_2 {
}
