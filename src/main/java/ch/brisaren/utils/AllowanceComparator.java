package ch.brisaren.utils;

import ch.belsatia.xmlns.belsatia_fao_empl._0.AllowanceType;

import java.util.Comparator;

public class AllowanceComparator implements Comparator<AllowanceType> {

    /**
     * Returns 0 only when both are non-null and the start date, end date and type are equal.
     * Otherwise it returns 1, whatever the argument order. A null date on o1 throws.
     */
    public int compare(AllowanceType o1, AllowanceType o2) {
        boolean isEqual = true;

        if (o1 == null || o2 == null) {
            isEqual = false;
        } else {
            // Comparer les dates de début
            if (!o1.getAllowanceDateFrom().equals(o2.getAllowanceDateFrom())) {
                isEqual = false;
            }
            // Comparer les dates de fin
            else if (!o1.getAllowanceDateTo().equals(o2.getAllowanceDateTo())) {
                isEqual = false;
            }
            // Comparer les types d'allocations
            else if (!o1.getAllowanceType().equals(o2.getAllowanceType())) {
                isEqual = false;
            }
        }

        if (isEqual) {
            return 0;
        } else {
            return 1;
        }
    }

}
