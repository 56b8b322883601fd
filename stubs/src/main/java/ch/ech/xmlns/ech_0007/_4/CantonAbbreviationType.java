/*
 * Stand-in for the eCH-0007 JAXB enum of the 26 canton abbreviations.
 */
package ch.ech.xmlns.ech_0007._4;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "cantonAbbreviationType")
@XmlEnum
public enum CantonAbbreviationType {
    ZH, BE, LU, UR, SZ, OW, NW, GL, ZG, FR, SO, BS, BL, SH, AR, AI, SG, GR, AG, TG, TI, VD, VS, NE, GE, JU
}
