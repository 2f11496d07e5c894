/*
 * Defines a fixed list of countries as enum constants. Each constant carries a display name, a
 * dial code written with a leading plus sign, a two-letter code, and a lower and upper
 * number-length bound. Every value is passed to the constructor, stored in a final field and
 * returned unchanged by the getters. fromDialCode is the only lookup. It scans the constants in
 * declaration order, so that order decides which constant is returned when two of them share a
 * dial code. NoCountry comes first and holds empty strings with bounds 6 and 10.
 */
package com.lanvitra.main.country;

/**
 * values(), ordinal() and the tie-breaking in fromDialCode all follow the declaration order below.
 * Inserting or moving a constant shifts the ordinals of every constant after it. It can also
 * change which constant a shared dial code resolves to.
 */
public enum CountryCode {

    /**
     * Holds an empty display name, dial code and two-letter code, but still non-null, so getters
     * never return null for it. fromDialCode("") returns this constant because it is scanned first
     * and its dial code equals the empty string.
     */
    NoCountry(       "",                         "",      "",   6,     10),
    Albania(         "Albania",                  "+355",   "AL", 6,     14),
    Algeria(         "Algeria",                  "+213",   "DZ", 6,     14),
    Andorra(         "Andorra",                  "+376",   "AD", 6,     14),
    Angola(          "Angola",                   "+244",   "AO", 6,     14),
    /**
     * The dial code is the single string "+1268", not "+1" plus a separate part. fromDialCode
     * compares whole strings, so fromDialCode("+1") never returns this constant, and
     * fromDialCode("+1268") returns only this one.
     */
    AntiguaandBarbuda("Antigua and Barbuda", "+1268",  "AG", 6,14),
    Argentina(       "Argentina",                "+54",    "AR", 6,     14),
    Armenia(         "Armenia",                  "+374",   "AM", 6,     14),
    Aruba(           "Aruba",                    "+297",   "AW", 6,     14),
    Australia(       "Australia",                "+61",    "AU", 6,     14),
    Austria(         "Austria",                  "+43",    "AT", 6,     14),
    Azerbaijan(      "Azerbaijan",               "+994",   "AZ", 6,     14),
    Bahamas(         "Bahamas",                  "+1242",  "BS", 6,     14),
    Bahrain(         "Bahrain",                  "+973",   "BH", 6,     14),
    Bangladesh(      "Bangladesh",               "+880",   "BD", 6,     14),
    Belarus(         "Belarus",                  "+375",   "BY", 6,     14),
    Belgium(         "Belgium",                  "+32",    "BE", 6,     14),
    Belize(          "Belize",                   "+501",   "BZ", 6,     14),
    Benin(           "Benin",                    "+229",   "BJ", 6,     14),
    Bhutan(          "Bhutan",                   "+975",   "BT", 6,     14),
    Bolivia(         "Bolivia",                  "+591",   "BO", 6,     14),
    BosniaandHerzegovina("Bosnia and Herzegovina", "+387", "BA", 6, 14),
    Botswana(        "Botswana",                 "+267",   "BW", 6,     14),
    Brazil(          "Brazil",                   "+55",    "BR", 6,     14),
    Brunei(          "Brunei",                   "+673",   "BN", 6,     14),
    Bulgaria(        "Bulgaria",                 "+359",   "BG", 6,     14),
    BurkinaFaso(     "Burkina Faso",             "+226",   "BF", 6,     14),
    Burundi(         "Burundi",                  "+257",   "BI", 6,     14),
    Cambodia(        "Cambodia",                 "+855",   "KH", 6,     14),
    Cameroon(        "Cameroon",                 "+237",   "CM", 6,     14),
    /**
     * Shares "+1" with UnitedStates. Canada is declared earlier, so fromDialCode("+1") returns
     * Canada. Its bounds are 6 and 10, while UnitedStates has 10 and 10.
     */
    Canada(          "Canada",                   "+1",     "CA", 6,     10),
    CapeVerde(       "Cape Verde",               "+238",   "CV", 6,     14),
    CentralAfricanRepublic("Central African Republic", "+236", "CF", 6, 14),
    Chad(            "Chad",                     "+235",   "TD", 6,     14),
    Chile(           "Chile",                    "+56",    "CL", 6,     14),
    China(           "China",                    "+86",    "CN", 6,     14),
    Colombia(        "Colombia",                 "+57",    "CO", 6,     14),
    Comoros(         "Comoros",                  "+269",   "KM", 6,     14),
    CostaRica(       "Costa Rica",               "+506",   "CR", 6,     14),
    Croatia(         "Croatia",                  "+385",   "HR", 6,     14),
    Cuba(            "Cuba",                     "+53",    "CU", 6,     14),
    Cyprus(          "Cyprus",                   "+357",   "CY", 6,     14),
    CzechRepublic(   "Czech Republic",           "+420",   "CZ", 6,     14),
    DemocraticRepublicoftheCongo("Democratic Republic of the Congo", "+243", "CD", 6, 14),
    Denmark(         "Denmark",                  "+45",    "DK", 6,     14),
    Djibouti(        "Djibouti",                 "+253",   "DJ", 6,     14),
    DominicanRepublic("Dominican Republic", "+1809", "DO", 6, 14),
    Ecuador(         "Ecuador",                  "+593",   "EC", 6,     14),
    Egypt(           "Egypt",                    "+20",    "EG", 6,     14),
    ElSalvador(      "El Salvador",              "+503",   "SV", 6,     14),
    EquatorialGuinea("Equatorial Guinea",        "+240",   "GQ", 6,     14),
    Eritrea(         "Eritrea",                  "+291",   "ER", 6,     14),
    Estonia(         "Estonia",                  "+372",   "EE", 6,     14),
    Ethiopia(        "Ethiopia",                 "+251",   "ET", 6,     14),
    Fiji(            "Fiji",                     "+679",   "FJ", 6,     14),
    Finland(         "Finland",                  "+358",   "FI", 6,     14),
    France(          "France",                   "+33",    "FR", 6,     14),
    Gabon(           "Gabon",                    "+241",   "GA", 6,     14),
    Gambia(          "Gambia",                   "+220",   "GM", 6,     14),
    Georgia(         "Georgia",                  "+995",   "GE", 6,     14),
    /**
     * One of the few constants whose upper bound differs from the common 14. Here getMaxLength
     * returns 12 and getMinLength returns 6.
     */
    Germany(         "Germany",                  "+49",    "DE", 6,     12),
    Ghana(           "Ghana",                    "+233",   "GH", 6,     14),
    Greece(          "Greece",                   "+30",    "GR", 6,     14),
    Guatemala(       "Guatemala",                "+502",   "GT", 6,     14),
    Guinea(          "Guinea",                   "+224",   "GN", 6,     14),
    GuineaBissau(    "Guinea-Bissau",            "+245",   "GW", 6,     14),
    Guyana(          "Guyana",                   "+592",   "GY", 6,     14),
    Haiti(           "Haiti",                    "+509",   "HT", 6,     14),
    Honduras(        "Honduras",                 "+504",   "HN", 6,     14),
    HongKong(        "Hong Kong",                "+852",   "HK", 6,     14),
    Hungary(         "Hungary",                  "+36",    "HU", 6,     14),
    Iceland(         "Iceland",                  "+354",   "IS", 6,     14),
    /**
     * Minimum and maximum are both 10, so getMinLength and getMaxLength return the same value. Any
     * inclusive range check between them admits only the length 10.
     */
    India(           "India",                    "+91",    "IN", 10,    10),
    Indonesia(       "Indonesia",                "+62",    "ID", 6,     14),
    Iran(            "Iran",                     "+98",    "IR", 6,     14),
    Iraq(            "Iraq",                     "+964",   "IQ", 6,     14),
    Ireland(         "Ireland",                  "+353",   "IE", 6,     14),
    Israel(          "Israel",                   "+972",   "IL", 6,     14),
    Italy(           "Italy",                    "+39",    "IT", 6,     14),
    IvoryCoast(      "Ivory Coast",              "+225",   "CI", 6,     14),
    Jamaica(         "Jamaica",                  "+1876",  "JM", 6,     14),
    Japan(           "Japan",                    "+81",    "JP", 6,     14),
    Jordan(          "Jordan",                   "+962",   "JO", 6,     14),
    /**
     * Shares "+7" with Russia. Kazakhstan is declared first, so fromDialCode("+7") returns
     * Kazakhstan and never Russia.
     */
    Kazakhstan(      "Kazakhstan",               "+7",     "KZ", 6,     14),
    Kenya(           "Kenya",                    "+254",   "KE", 6,     14),
    Kiribati(        "Kiribati",                 "+686",   "KI", 6,     14),
    Kuwait(          "Kuwait",                   "+965",   "KW", 6,     14),
    Kyrgystan(       "Kyrgystan",                "+996",   "KG", 6,     14),
    Laos(            "Laos",                     "+856",   "LA", 6,     14),
    Latvia(          "Latvia",                   "+371",   "LV", 6,     14),
    Lebanon(         "Lebanon",                  "+961",   "LB", 6,     14),
    Lesotho(         "Lesotho",                  "+266",   "LS", 6,     14),
    Liberia(         "Liberia",                  "+231",   "LR", 6,     14),
    Libya(           "Libya",                    "+218",   "LY", 6,     14),
    Liechtenstein(   "Liechtenstein",            "+423",   "LI", 6,     14),
    Lithuania(       "Lithuania",                "+370",   "LT", 6,     14),
    Luxembourg(      "Luxembourg",               "+352",   "LU", 6,     14),
    Macedonia(       "Macedonia",                "+389",   "MK", 6,     14),
    Madagascar(      "Madagascar",               "+261",   "MG", 6,     14),
    Malawi(          "Malawi",                   "+265",   "MW", 6,     14),
    Malaysia(        "Malaysia",                 "+60",    "MY", 6,     14),
    Maldives(        "Maldives",                 "+960",   "MV", 6,     14),
    Mali(            "Mali",                     "+223",   "ML", 6,     14),
    Malta(           "Malta",                    "+356",   "MT", 6,     14),
    MarshallIslands( "Marshall Islands",         "+692",   "MH", 6,     14),
    Mauritania(      "Mauritania",               "+222",   "MR", 6,     14),
    Mauritius(       "Mauritius",                "+230",   "MU", 6,     14),
    Mexico(          "Mexico",                   "+52",    "MX", 6,     14),
    Micronesia(      "Micronesia",               "+691",   "FM", 6,     14),
    Moldova(         "Moldova",                  "+373",   "MD", 6,     14),
    Monaco(          "Monaco",                   "+377",   "MC", 6,     14),
    Mongolia(        "Mongolia",                 "+976",   "MN", 6,     14),
    Montenegro(      "Montenegro",               "+382",   "ME", 6,     14),
    Morocco(         "Morocco",                  "+212",   "MA", 6,     14),
    Mozambique(      "Mozambique",               "+258",   "MZ", 6,     14),
    Myanmar(         "Myanmar",                  "+95",    "MM", 6,     14),
    Namibia(         "Namibia",                  "+264",   "NA", 6,     14),
    Nauru(           "Nauru",                    "+674",   "NR", 6,     14),
    Nepal(           "Nepal",                    "+977",   "NP", 6,     14),
    Netherlands(     "Netherlands",              "+31",    "NL", 6,     14),
    NetherlandsAntilles("Netherlands Antilles", "+599",   "AN", 6,     14),
    NewZealand(      "New Zealand",              "+64",    "NZ", 6,     14),
    Nicaragua(       "Nicaragua",                "+505",   "NI", 6,     14),
    Niger(           "Niger",                    "+227",   "NE", 6,     14),
    Nigeria(         "Nigeria",                  "+234",   "NG", 6,     14),
    NorthKorea(      "North Korea",              "+850",   "KP", 6,     14),
    Norway(          "Norway",                   "+47",    "NO", 6,     14),
    Oman(            "Oman",                     "+968",   "OM", 6,     14),
    Pakistan(        "Pakistan",                 "+92",    "PK", 6,     14),
    Palau(           "Palau",                    "+680",   "PW", 6,     14),
    Panama(          "Panama",                   "+507",   "PA", 6,     14),
    PapuaNewGuinea(  "Papua New Guinea",         "+675",   "PG", 6,     14),
    Paraguay(        "Paraguay",                 "+595",   "PY", 6,     14),
    Peru(            "Peru",                     "+51",    "PE", 6,     14),
    Philippines(     "Philippines",              "+63",    "PH", 6,     14),
    Poland(          "Poland",                   "+48",    "PL", 6,     14),
    Portugal(        "Portugal",                 "+351",   "PT", 6,     14),
    Qatar(           "Qatar",                    "+974",   "QA", 6,     14),
    RepublicoftheCongo("Republic of the Congo",  "+242",   "CG", 6,     14),
    Romania(         "Romania",                  "+40",    "RO", 6,     14),
    /**
     * fromDialCode("+7") stops at Kazakhstan before reaching this constant. Russia is reachable by
     * name or through values(), not through a dial-code lookup.
     */
    Russia(          "Russia",                   "+7",     "RU", 6,     14),
    Rwanda(          "Rwanda",                   "+250",   "RW", 6,     14),
    Samoa(           "Samoa",                    "+1684",  "AS", 6,     14),
    SanMarino(       "San Marino",               "+378",   "SM", 6,     14),
    SaoTomeandPrincipe("Sao Tome and Principe", "+239", "ST", 6, 14),
    SaudiArabia(     "Saudi Arabia",             "+966",   "SA", 6,     14),
    Senegal(         "Senegal",                  "+221",   "SN", 6,     14),
    Serbia(          "Serbia",                   "+381",   "RS", 6,     14),
    Seychelles(      "Seychelles",               "+248",   "SC", 6,     14),
    SierraLeone(     "Sierra Leone",             "+232",   "SL", 6,     14),
    /**
     * Both bounds are 8. Together with India and UnitedStates, this is one of the three constants
     * listed where the bounds are equal.
     */
    Singapore(       "Singapore",                "+65",    "SG", 8,     8),
    Slovakia(        "Slovakia",                 "+421",   "SK", 6,     14),
    Slovenia(        "Slovenia",                 "+386",   "SI", 6,     14),
    SolomonIslands(  "Solomon Islands",         "+677",   "SB", 6,     14),
    Somalia(         "Somalia",                  "+252",   "SO", 6,     14),
    SouthAfrica(     "South Africa",             "+27",    "ZA", 6,     14),
    SouthKorea(      "South Korea",              "+82",    "KR", 6,     14),
    SouthSudan(      "South Sudan",              "+211",   "SS", 6,     14),
    Spain(           "Spain",                    "+34",    "ES", 6,     14),
    SriLanka(        "Sri Lanka",                "+94",    "LK", 6,     14),
    Sudan(           "Sudan",                    "+249",   "SD", 6,     14),
    Suriname(        "Suriname",                 "+597",   "SR", 6,     14),
    Swaziland(       "Swaziland",                "+268",   "SZ", 6,     14),
    Sweden(          "Sweden",                   "+46",    "SE", 6,     14),
    Switzerland(     "Switzerland",              "+41",    "CH", 6,     14),
    Syria(           "Syria",                    "+963",   "SY", 6,     14),
    Taiwan(          "Taiwan",                   "+886",   "TW", 6,     14),
    Tajikistan(      "Tajikistan",               "+992",   "TJ", 6,     14),
    Tanzania(        "Tanzania",                 "+255",   "TZ", 6,     14),
    Thailand(        "Thailand",                 "+66",    "TH", 6,     14),
    Togo(            "Togo",                     "+228",   "TG", 6,     14),
    Tonga(           "Tonga",                    "+676",   "TO", 6,     14),
    TrinidadandTobago("Trinidad and Tobago",     "+1868",  "TT", 6,     14),
    Tunisia(         "Tunisia",                  "+216",   "TN", 6,     14),
    Turkey(          "Turkey",                   "+90",    "TR", 6,     14),
    Turkmenistan(    "Turkmenistan",             "+993",   "TM", 6,     14),
    Tuvalu(          "Tuvalu",                   "+688",   "TV", 6,     14),
    Uganda(          "Uganda",                   "+256",   "UG", 6,     14),
    Ukraine(         "Ukraine",                  "+380",   "UA", 6,     14),
    UnitedArabEmirates("United Arab Emirates",   "+971",   "AE", 6,     14),
    UnitedKingdom(   "United Kingdom",           "+44",    "UK", 6,     14),
    /**
     * fromDialCode("+1") returns Canada, which is declared earlier with the same code. This
     * constant is reachable by name, valueOf("UnitedStates") or values(), not by a dial-code
     * lookup.
     */
    UnitedStates(    "United States",            "+1",     "US", 10,     10),
    Uruguay(         "Uruguay",                  "+598",   "UY", 6,     14),
    Uzbekistan(      "Uzbekistan",               "+998",   "UZ", 6,     14),
    Vanuatu(         "Vanuatu",                  "+678",   "VU", 6,     14),
    VaticanCity(     "Vatican City",             "+379",   "VA", 6,     14),
    Venezuela(       "Venezuela",                "+58",    "VE", 6,     14),
    Vietnam(         "Vietnam",                  "+84",    "VN", 6,     14),
    Yemen(           "Yemen",                    "+967",   "YE", 6,     14),
    Zambia(          "Zambia",                   "+260",   "ZM", 6,     14),
    Zimbabwe(        "Zimbabwe",                 "+263",   "ZW", 6,     14);

    /**
     * Display text, which can differ from the constant's identifier. For example, getCountryName() gives
     * "Antigua and Barbuda" while name() gives "AntiguaandBarbuda". Passing display text to
     * valueOf throws IllegalArgumentException.
     */
    private final String name;
    /**
     * Always starts with "+" except for NoCountry's empty string. fromDialCode matches only exact
     * strings, so a caller holding "1" or "+ 1" gets null.
     */
    private final String dialCode;
    /**
     * Two upper-case letters for every constant except NoCountry, which stores an empty string.
     */
    private final String isoCode;
    /**
     * Lower bound returned by getMinLength. Across the listed constants it is 6 except for India
     * (10), Singapore (8) and UnitedStates (10). The constructor does not check it against the
     * upper bound, but every listed constant has min no greater than max.
     */
    private final int minNumberLength;
    /**
     * Upper bound returned by getMaxLength. It is 14 for most constants, with 10, 12 and 8 on the
     * few that differ, such as Canada, Germany and Singapore.
     */
    private final int maxNumberLength;

    /**
     * Enum constructors are implicitly private and run once per constant when the class
     * initializes. Every field is final and set only here, so each constant's data never changes
     * after loading.
     */
    CountryCode(String name, String dialCode, String isoCode, int minNumberLength, int maxNumberLength) {
        this.name = name;
        this.dialCode = dialCode;
        this.isoCode = isoCode;
        this.minNumberLength = minNumberLength;
        this.maxNumberLength = maxNumberLength;
    }

    /**
     * Linear scan that returns the first constant, in declaration order, whose dial code equals
     * the argument exactly. Examples: "+355" returns Albania; "+1" returns Canada rather than
     * UnitedStates; "" returns NoCountry. An unknown code such as "355" without the plus sign
     * falls through and returns null. A null argument never matches, because every stored dial
     * code is a non-null literal and String.equals(null) is false, so null is returned as well.
     */
    public static CountryCode fromDialCode(String dialCode) {
        // values() returns a fresh copy of the constants array on each call, so each lookup
        // allocates a new array and walks up to all the constants.
        for (CountryCode c : CountryCode.values()) {
            // The call is made on the stored code, not on the argument, so a null argument cannot
            // throw here. The early return is what makes declaration order decide between
            // duplicate codes.
            if (c.getDialCode().equals(dialCode)) return c;
        }
        // Reached only when no constant's dial code equals the argument. Callers must handle null;
        // no default constant is substituted.
        return null;
    }

    /**
     * Returns the display text, which can contain spaces and hyphens, as in "Guinea-Bissau". For
     * NoCountry it returns an empty string.
     */
    public String getCountryName() {
        return name;
    }

    /**
     * Returns the stored code including the leading plus sign. Passing this value back to
     * fromDialCode returns this constant only when no earlier constant shares the same code.
     */
    public String getDialCode() {
        return dialCode;
    }

    /**
     * Returns the stored two-letter code as given in the constant list, or an empty string for
     * NoCountry.
     */
    public String getIsoCode() {
        return isoCode;
    }

    /**
     * Returns the stored lower bound unchanged. For example, Albania gives 6 and India gives 10.
     */
    public int getMinLength() {
        return minNumberLength;
    }

    /**
     * Returns the stored upper bound unchanged. For example, Albania gives 14, Germany 12 and
     * Singapore 8.
     */
    public int getMaxLength() {
        return maxNumberLength;
    }
}
