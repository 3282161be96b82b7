/*
 * Holds the app-specific settings and URL builders in the companion object of an abstract class,
 * so callers read them as Prefix members without an instance. The URL helpers build the API host
 * in fortuneApiUrl(), then add segment() plus an app code, an item code or both. The one const
 * flag forDebug drives the choice of host, the test suffixes in several URLs and the three skip
 * flags through the small then() helper. A few members are mutable vars or mutable lists, so any
 * caller in the process shares and can change them.
 */
package jp.co.jalralio.youko

import android.graphics.Point

/**
 * アプリ別に変える変数に関するファイル
 */
abstract class Prefix {
    companion object {
        const val externalAppCode = "jhtama"
        const val productionDomain = "app-api.vendor-net.example"
        const val developmentDomain = "api-test-new.vendor-net.example"
        /**
         * Switching this to true moves fortuneApiUrl to developmentDomain, adds the test suffix in
         * resultUrl, sets isTest=true in newAppInfoGeneratorUrl and turns on all three skip flags.
         */
        const val forDebug = false
        const val appCode = "TMM"
        const val onayamiAppCode = "TMT"
        const val packageName = "jp.co.jalralio.youko"
        const val projectName = "YoukoFortune"
        const val gcmSenderId = "GCM_SENDER_ID_PLACEHOLDER"
        const val gcmAddTermUrl = "https://app.vendor-net.example/GCMServer/register"
        const val concourseResultApiUrl =
            "https://partner-one.example/api/jhtama/Fortune.php?"
        const val concourseResultSubMenuApiUrl =
            "https://partner-one.example/api/jhtama/Fortune.SubMenu.php?"
        const val fortuneApiAuthId = "example-user"
        const val fortuneApiAuthPassword = "API_PASSWORD_PLACEHOLDER"
        const val dailyFortuneItemcd = "JH007000" // 本日の運勢
        const val slideDailyFortuneItemcd = "JH007000" // 本日の運勢
        const val basicFortuneItemcd1 = "JH007100"
        const val basicFortuneItemcd2 = "JH007200"
        const val divinationIntroduction1 = "古神道では、人の魂は、もともとあなたの中にある内在魂と、出会いや出来事を通して外からやってくる外来魂とがひとつになり、磨かれてゆくものと考えます。\n古神道占いは、あなたの生年月日から、その魂の姿と、魂が選んだ道を読み解きます。"
        const val divinationIntroduction2 = "毎日の運勢や、あなたの魂の本質を知る無料の鑑定から、恋愛、結婚、お二人の宿縁、仕事、そして人生の転機まで、神々の声に耳を傾けた様々な鑑定をご用意しております。"
        const val divinationIntroduction3 = "はじめに、お名前と生年月日、性別をご登録ください。お相手のいる鑑定のために、お相手の情報もご登録いただけます。\nあとはトップ画面から気になるメニューを選ぶだけで、あなたのための鑑定が始まります。"
        const val fortuneTellerText1 =
            "歴史民俗・古代シャーマニズム研究家。 横浜生まれの千葉育ち。天然石輸入・販売店セルフクリエイションに長年勤務、海外仕入れや店長をこなす傍ら、古代シャーマニズムや占星術の研究者として活動。\n國學院大学に学び、民俗学や神道考古学（古代祭祀）の研究を続けている。\n古神道の鎮魂法をより深めた形である、勾玉を使ったオリジナルのタマフリ法の考案者。\n年数回「たまふりワークショップ」を開催。\nパワースポットツアー等も行っている。\n\n勾玉、パワーストーンに関する著書執筆の他、アニミズム、シャーマニズムにも造詣が深い。\n神職資格を所有し神前奉仕に携わる一方、古神道や、古代からの秘儀神事を新しく現代に即した形で実践できるよう、活動している。\nまた、占星術に古代神事を独自の方法で取り入れた占術で、運命鑑定や講座も行っている\n \n \n\n著書\nたまふりと開運の法則 Japanese Spiritual Magic　愛育社　2012/12/17\nタイガーアイで金運・財運を上げる本 (GEIBUN MOOKS 981)2014/10/3\n長財布でお金と幸せを手に入れる本 (GEIBUN MOOKS 917)2014/6/12\n風水パワーストーンで幸運をつかむ本 (GEIBUN MOOKS)2014/3/8\n他、芸文社「ゆがふる。」、エスプレスメディア出版「ミネラ」で連載多数。"
        const val fortuneTellerText2 =
            "魂は、自分自身の使命に合わせて、場所と瞬間を選んで生まれてくるといわれています。\nその座標である出生星図は、あなたの魂の使命を示す、ＤＮＡのようなものだといえます。\n生れ落ちてから、沢山の出会いや出来事に遭遇し、その都度、あなたの魂は様々な刺激をうけて成長し、変化してゆきます。\nそれはまるで、ＤＮＡの螺旋に潜在的に埋め込まれている様々な情報が、外部因子によって発現する様子にとてもよく似ています。\n神道にも、もともとあなたの中にある内在魂、そして、外からやってきてあなたの内在魂と一体化する外来魂という考え方があります。\n外来魂を外部からの影響や出会いと考えた時、それはあなたの内在魂を磨き、より大きく輝かせてくれる大事な栄養です。\nそして、辛いとき、悲しいとき、どうしたら良いかわからなくなったときこそ、自分の魂に向かい合い、その意味や使命、相手との真の関わりに気づくチャンスでもあるのです。\nこのサイトで、荒波を逞しく乗り越え、変化し、ときには奇跡をも起こす、ご自身の中の荒魂(あらたまる)パワーに気づいていただければ幸いに思います。"
        /**
         * Both parts are const strings, so the template is resolved at compile time and this can
         * itself stay const.
         */
        const val mailTitle = "問い合わせ：${projectName}"
        const val appName = "古神道占い"
        /**
         * The device info line holds the literal marker "<description>", which is kept as written
         * in this constant.
         */
        const val mailBody =
            "平素は${appName}をご愛顧いただき誠にありがとうございます。\n" +
                    "以下お問い合わせ内容をご記述の上、送信ボタンを押していただけますようお願いいたします。\n\n" +
                    "◆端末情報：<description>\n" +
                    "◆メニュー名：\n" +
                    "◆お名前：\n" +
                    "◆お問い合わせ内容：\n\n\n"
        const val purchaseHeader = ""
        /**
         * This resolves to "jp.co.jalralio.youko.monthly".
         */
        const val monthlyContractPurchaseId = "$packageName.monthly"
        /**
         * Each skip flag is forDebug && true, so it always equals forDebug; with forDebug false
         * all three are false at compile time.
         */
        const val skipPurchase = forDebug && true
        const val skipMonthlyContractStatusCheck = forDebug && true
        const val skipReleasedCheck = forDebug && true
        const val inquiryAddress = "info@vendor.example"
        const val fortuneAppNaviUrl = "https://app.vendor-net.example/osusume/osusumes"
        const val appManagerDataUrl = "https://app.vendor-net.example/AppManager/apps/show?packagename=$packageName"
        const val iconAdDataUrl = "https://app.vendor-net.example/AppManager/apps/sort/recent?os=android&num=15"
        /**
         * Starts as an empty string and is a mutable var shared by every reader of Prefix.
         */
        var appraisalBirthdayValue = ""
        const val lineDefaultDisplayWidth = 568
        const val isRecommendMessage = "いつもご利用誠にありがとうございます。こちらの鑑定は「★５のレビュー」を頂くことで、無料開放される特別メニューとなっております。"
        const val isReviewdMainMessage = "レビューのお願い"
        const val appType = 2
        /**
         * Starts as a Point at (0, 0); being a var holding a mutable Point, callers can either
         * replace it or change its fields in place.
         */
        var displaySize = Point()
        const val banner = "JH002900"
        val seeThroughRecommendItemcd = listOf("JH009200", "JH009300", "JH009400")
        /**
         * Set to 3, the same as the number of codes in each of the two neighbouring recommend
         * lists.
         */
        const val partlyMaxIndexNumber = 3
        val seethrough2RecommendItemcds = listOf("JH009500", "JH009600", "JH009700")

        /**
         * gifMenuFirstText, gifMenuSecondText and gifMenuItemcd each hold four entries; keep their
         * lengths equal if entries are matched by position.
         */
        val gifMenuFirstText = listOf("「この先どうしていいか分からない……」\nそんな時は、魂の声に耳を傾けてみて下さい。", "あなたとあの人を守護する神様からの声が聞こえます。\n２人は特別な宿縁を持って生まれてきました。", "あなたの片想いを成就させるために、\nまずはあの人の気持ちを聞き出します。", "「結婚したい」「幸せになりたい」\nという、切なる願いを結びます。")
        val gifMenuSecondText = listOf("形代（かたしろ）に宿した神々はあなたの味方。\nあなたを幸福な人生へと導いて下さいます。","宿縁の正体も、この恋の結末も、\n神々の言葉を通して、しかとご覧ください。","……覚悟はよろしいでしょうか。あの人は\nあなたに、こんな本音を抱いています…。","あなたの想い、この佐藤恵美が聞き届けました。\nあなたの結婚縁を強く結んでいきましょう。")
        val gifMenuItemcd = listOf("JH000100", "JH003100", "JH004700", "JH002600")

        fun resultApiAuthId(): String {
            return "example-user"
        }

        fun resultApiAuthPassword(): String {
            return "RESULT_API_PASSWORD_PLACEHOLDER"
        }

        fun fortuneApiUrl(): String {
            return "https://${then(forDebug, developmentDomain) ?: productionDomain}"
        }

        fun segment(): String {
            return "external_getsugaku"
        }

        fun contentsInfoUrl(appCode: String): String {
            // For example, contentsInfoUrl("TMM") gives the host from fortuneApiUrl, then
            // "/external_getsugaku/TMM/contents_info".
            return "${fortuneApiUrl()}/${segment()}/${appCode}/contents_info"
        }

        fun preResultUrl(appCode: String, itemcd: String): String {
            return "${fortuneApiUrl()}/${segment()}/${appCode}/${itemcd}/preresult"
        }

        fun lastUpdateUrl(appCode: String): String {
            return "${fortuneApiUrl()}/${segment()}/${appCode}/last_update"
        }

        /** 引数に関わらず外部アプリコードの SenpoResult を返す */
        fun resultUrl(appCode: String, itemcd: String): String {
            // The path part is "webapi_test2" when forDebug is true and plain "webapi" otherwise,
            // because then() gives null and the elvis supplies "".
            return "https://partner-two.example/webapi${then(forDebug, "_test2") ?: ""}/$externalAppCode/SenpoResult"
        }

        fun advertisingUrl(adNumber: Int): String {
            // The number is inserted without padding, so advertisingUrl(3) ends in "/ad3.html"
            // under the projectName folder.
            return "https://vendor.example/dev/ad_android/$projectName/ad$adNumber.html"
        }

        fun sendPurchaseDataUrl(): String {
            return "https://$developmentDomain/gazer/purchase?"
        }

        fun iconAdImageUrl(projectName: String): String {
            // The parameter shadows the companion constant projectName, so the argument given by
            // the caller is the one used here.
            return "https://hp-img.vendor-net.example/dev/app/images/Icon@2x-$projectName.png"
        }

        fun newAppInfoGeneratorUrl(): String {
            // The isTest query value is the text "true" or "false", taken from forDebug through
            // then() and the elvis.
            return "https://app.vendor-net.example/NewAppInfoGenerator/json/show?flag[isAndroid]=true&flag[isTest]=${then(forDebug, "true") ?: "false"}"
        }

        /**
         * Gives result when condition is true and null when it is false, so callers add ?: for the
         * other branch; if T is nullable, a null result cannot be told apart from a false
         * condition.
         */
        fun <T> then(condition: Boolean, result: T): T? {
            return if (condition) result else null
        }

        val useProfiles = arrayListOf("fullName", "birthday", "gender", "targetFullName", "targetBirthday", "targetGender")
        /**
         * Its only entry, "官能", also appears in menuCategories.
         */
        val hasProblemAppleReviewCategory: ArrayList<String> = arrayListOf("官能")
        val menuCategories: ArrayList<String> =
            arrayListOf("完全無料", "特別パック", "年運", "人生", "出会い", "恋愛", "不倫", "復縁", "結婚", "仕事", "あの人の気持ち", "片想い", "2人の宿縁", "官能", "恋の行方", "苦しい恋", "復活愛", "特別価格あの人の気持ち")
        const val connectionErrorMainMessage: String = "サーバーとの通信に失敗しました。"
        const val connectionErrorSubMessage: String = "通信環境をお確かめ下さい。"
        const val preResultProfileShortageMainMessage: String = "プロフィール情報が不足しています。"
        const val preResultProfileShortageSubMessage: String =
            "このメニューは二人用メニューです。自分と相手のプロフィールを入力してください。「OK」を押すとプロフィール登録画面へ移動します。"
        const val preResultProfileNothingMainMessage: String = "プロフィールが登録されていません。"
        const val preResultProfileNothingSubMessage: String = "OKを押すとプロフィール登録画面へ移動します。"

        /**
         * Starts at 8; the private setter means only code inside the companion can assign it,
         * while other code can only read it.
         */
        var inputEditTextLength: Int = 8
            private set
    }
}
