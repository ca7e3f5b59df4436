package com.garritro.egyptianChronicles;

public class EgyptianChroniclesApplication extends c.n.b_2 {
}
