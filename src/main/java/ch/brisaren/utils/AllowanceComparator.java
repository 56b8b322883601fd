package ch.brisaren.utils;

import ch.eahv_iv.xmlns.eahv_iv_fao_empl._0.AllowanceType;

import java.util.Comparator;

public class AllowanceComparator implements Comparator<AllowanceType> {

    /**
     * Returns 0 only when both are null, or when the start date, end date and type are equal.
     * Otherwise it orders them by the first of these that differs, a null allowance first. A null
     * date or type throws.
     */
    public int compare(AllowanceType o1, AllowanceType o2) {
        int difference = 0;

        if (o1 == null || o2 == null) {
            difference = (o1 == null ? 0 : 1) - (o2 == null ? 0 : 1);
        } else {
            // Comparer les dates de début
            if (!o1.getAllowanceDateFrom().equals(o2.getAllowanceDateFrom())) {
                difference = o1.getAllowanceDateFrom().compare(o2.getAllowanceDateFrom());
            }
            // Comparer les dates de fin
            else if (!o1.getAllowanceDateTo().equals(o2.getAllowanceDateTo())) {
                difference = o1.getAllowanceDateTo().compare(o2.getAllowanceDateTo());
            }
            // Comparer les types d'allocations
            else if (!o1.getAllowanceType().equals(o2.getAllowanceType())) {
                difference = o1.getAllowanceType().compareTo(o2.getAllowanceType());
            }
        }

        return difference;
    }

}
