package com.xiaomi.ad.mediation.sdk;

// Stand-in for the template renderer's click info: the clicked element.
public class e8 {
    final m7 element;

    public e8(m7 element) { this.element = element; }

    public m7 b() { return element; }
}
