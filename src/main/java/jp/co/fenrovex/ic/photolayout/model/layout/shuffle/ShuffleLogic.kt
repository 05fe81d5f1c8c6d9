/*
 * Computes a collage layout that places up to twenty images, known only by ID, pixel size and
 * orientation code, inside a print area, and reports each image's rectangle and rotation. Callers
 * set up the area with initializeCollagePrint and the image cap with setCollageType, register
 * images with addCollageImage, run calculateCollageLayoutWithCheckResult, and then read each
 * rectangle back by ID with getCollageLayout. Each attempt reorders the images and grows a
 * bounding box from one starting image by attaching groups of one to six images on alternating
 * sides. It then scales and centres the result on the paper and scores it. Private counters kept
 * across calls rotate the attach sides and group shapes, so repeated runs give different layouts
 * until those counters are reset.
 */
package jp.co.fenrovex.ic.photolayout.model.layout.shuffle

import kotlin.math.abs

/**
 * One instance holds one layout job. The private helpers pass results through the shared fields
 * below and through one-element arrays used as in/out parameters, so the order of calls inside
 * calculateCollageLayout matters.
 */
class ShuffleLogic {

    /**
     * Per-slot state for searchTargetImage. NOT_TARGET marks slots past the current image count,
     * NOT_USED marks an image still free in this attempt, and USED marks one already placed.
     * calculateCollageLayout resets every slot at the start of each attempt.
     */
    enum class UsedImageN {
        NOT_TARGET,
        NOT_USED,
        USED
    }
    /**
     * Shape wanted by searchTargetImage: portrait means h > w and landscape means w > h. When no
     * free image matches, or for PREFERRED_NON, the first free image is taken whatever its shape.
     */
    enum class SearchImagePriorityN {
        PREFERRED_NON,
        PREFERRED_PORTRAIT,
        PREFERRED_LANDSCAPE
    }

    /**
     * Side of the current bounding box to which the next group is attached. LEFT and TOP move the
     * box's start toward negative coordinates, while RIGHT and BOTTOM move its end outward.
     */
    enum class PutDirectionN {
        PUT_LEFT,
        PUT_TOP,
        PUT_RIGHT,
        PUT_BOTTOM
    }

    enum class ErrorType(val value: Int) {
        SUCCESS(0),
        FAILURE(1)
    }

    /**
     * Orientation codes this class handles. Codes 6 and 8 make addCollageImage swap width and
     * height. toEnum returns null for any other code, and the rotation mapping in
     * adjustEachImageToPaperSize then gives the same result as for code 1.
     */
    enum class ExifOrientationN(val value: Int) {
        EXIF_TOP_LEFT(1),
        EXIF_BOTTOM_RIGHT(3),
        EXIF_RIGHT_TOP(6),
        EXIF_LEFT_BOTTOM(8);

        companion object {
            fun toEnum(orientation: Int): ExifOrientationN? {
                return values().firstOrNull { it.value == orientation }
            }
        }
    }

    enum class ImageRotationN(val value: Int) {
        IMAGE_ROT_0(0),
        IMAGE_ROT_90(90),
        IMAGE_ROT_180(180),
        IMAGE_ROT_270(270)
    }

    /**
     * getPageLayoutTableImageCount turns COLLAGE_TYPE_8 into a cap of 8 images and COLLAGE_TYPE_20
     * into a cap of 20; setCollageType refuses COLLAGE_TYPE_MAX.
     */
    enum class CollageTypeN {
        COLLAGE_TYPE_8,
        COLLAGE_TYPE_20,
        COLLAGE_TYPE_MAX
    }

    /**
     * One registered image. w and h are already in display orientation (swapped for codes 6 and
     * 8), while rot keeps the raw code that was passed in.
     */
    class FileInfoT {
        var cObjID: Int = 0
        var w: Int = 0
        var h: Int = 0
        var rot: Int = 0

        fun reset() {
            cObjID = 0
            w = 0
            h = 0
            rot = 0
        }
    }

    class ImagePosT {
        var x: Int = 0
        var y: Int = 0

        fun reset() {
            x = 0
            y = 0
        }
    }

    class ImageSizeT {
        var w: Int = 0
        var h: Int = 0

        fun reset() {
            w = 0
            h = 0
        }
    }

    /**
     * Rectangle given by its start (top-left) and end (bottom-right) corners; its width is end.x -
     * start.x, as setSelectedImageInfo computes it.
     */
    class ImageAreaT {
        var start: ImagePosT = ImagePosT()
        var end: ImagePosT = ImagePosT()

        fun reset() {
            start.reset()
            end.reset()
        }
    }

    /**
     * Placement of one image with its start and end corners. rot holds the orientation code while
     * groups are being placed, and adjustEachImageToPaperSize replaces it with 0, 90, 180 or 270.
     */
    class ResultInfoT {
        var cObjID: Int = 0
        var start: ImagePosT = ImagePosT()
        var end: ImagePosT = ImagePosT()
        var rot: Int = 0

        fun reset() {
            cObjID = 0
            start.reset()
            end.reset()
            rot = 0
        }
    }

    companion object {
        /**
         * Before each group is attached, resizeAllArea keeps the bounding box's width and height
         * between these two values by halving or doubling.
         */
        private const val MIN_SELECTED_AREA = 1000
        private const val MAX_SELECTED_AREA = 100000
        /**
         * checkCollageLayout uses these as thresholds on the largest-to-smallest image area ratio:
         * a ratio above 20 adds 1 error point and a ratio above 40 adds 2.
         */
        private const val MAX_DIVIDED_VALUE = 20
        private const val MAX_DIVIDED_VALUE2 = 40
        /**
         * Smallest allowed final image area; any image below it adds 4 error points in
         * checkCollageLayout.
         */
        private const val ALLOW_MIN_SIZE = 10000
        /**
         * Subtracted from both print dimensions to give the usable base size.
         */
        private const val PAPER_SPACE_SIZE = 100
        /**
         * IMAGE_SPACE is the gap between neighbouring images, and half of it is trimmed from each
         * side. IMAGE_ADJUST_VALUE is the grid to which final corners are rounded down.
         */
        private const val IMAGE_SPACE = 8
        private const val IMAGE_ADJUST_VALUE = 8
        /**
         * Upper bound on the selection count accepted by getImageNumOnOnePrint.
         */
        private const val SELECTABLE_IMAGE_NUM = 999
        /**
         * addCollageImage rejects an image when either side is under 64 or one side is more than
         * three times the other.
         */
        private const val MIN_JPEG_SIZE = 64
        private const val MAX_ASPECT = 3
        /**
         * adjustEachImageToBorder snaps any edge nearer than this to the bounding box's edge onto
         * that edge.
         */
        private const val ERROR_SIZE_FOR_CALCULATE = 32
        /**
         * checkCrossError treats two corners as coinciding when both their x and y differ by less
         * than _imageSpace + CROSS_THRESHOLD. The check only runs for layouts of at most
         * CHECK_CROSS_NUM images.
         */
        private const val CROSS_THRESHOLD = 20
        private const val CHECK_CROSS_NUM = 8
        /**
         * Minimum percentage of the base area that the bounding box must cover for a layout to be
         * accepted at once.
         */
        private const val SPACE_THRESHOLD = 80
        private const val MAX_SETTABLE_IMAGE = 20
        /**
         * calculateCollageLayoutWithCheckResult uses MAX_CONTINUOUS_COUNT to decide when to
         * restart the rotating counters, and MAX_REPLAY_NUM as its number of attempts per call.
         */
        private const val MAX_CONTINUOUS_COUNT = 36
        private const val MAX_REPLAY_NUM = 25
        /**
         * Fixed-point scale for aspect ratios, which are stored as w * 100 / h; 150 therefore
         * means 1.5.
         */
        private const val ASPECT_RATE = 100

        /**
         * Group plan for each image count, indexed by that count. Entry 0 is the starting image,
         * each later non-zero entry is the size of the next group attached to the bounding box,
         * and the first zero ends the plan. Each row sums to its index; for example, row 7 is 1 +
         * 1 + 3 + 2. Sizes 1 to 4 are placed directly, while 5 and 6 go through
         * calculateManyImagesPosition.
         */
        private val USE_IMAGE_ARRAY: Array<Array<Int>> = arrayOf(
            arrayOf(0, 0, 0, 0, 0, 0, 0), // error
            arrayOf(1, 0, 0, 0, 0, 0, 0), // 1
            arrayOf(1, 1, 0, 0, 0, 0, 0), // 2
            arrayOf(1, 1, 1, 0, 0, 0, 0), // 3

            arrayOf(1, 3, 0, 0, 0, 0, 0), // 4
            arrayOf(1, 1, 3, 0, 0, 0, 0), // 5
            arrayOf(1, 2, 3, 0, 0, 0, 0), // 6
            arrayOf(1, 1, 3, 2, 0, 0, 0), // 7

            arrayOf(1, 1, 3, 3, 0, 0, 0), // 8
            arrayOf(1, 2, 3, 3, 0, 0, 0), // 9
            arrayOf(1, 1, 3, 5, 0, 0, 0), // 10
            arrayOf(1, 2, 3, 5, 0, 0, 0), // 11

            arrayOf(1, 2, 3, 6, 0, 0, 0), // 12
            arrayOf(1, 3, 3, 6, 0, 0, 0), // 13
            arrayOf(1, 3, 4, 6, 0, 0, 0), // 14
            arrayOf(1, 2, 2, 4, 6, 0, 0), // 15

            arrayOf(1, 2, 3, 4, 6, 0, 0), // 16
            arrayOf(1, 2, 3, 5, 6, 0, 0), // 17
            arrayOf(1, 2, 2, 3, 4, 6, 0), // 18
            arrayOf(1, 1, 3, 3, 5, 6, 0), // 19

            arrayOf(1, 2, 3, 3, 5, 6, 0) // 20
        )
        /**
         * Eight-step pattern read cyclically by setPutDirection and by two of the three-image
         * arrangements. In setPutDirection a non-zero entry picks RIGHT or BOTTOM and zero picks
         * LEFT or TOP. From a reset, the horizontal sides come out as RIGHT, RIGHT, LEFT, RIGHT,
         * LEFT, LEFT, RIGHT, LEFT.
         */
        private val ROTATE_PATTERN_ARRAY2: Array<Int> = arrayOf(1, 1, 0, 1, 0, 0, 1, 0)
        /**
         * Eighteen entries that calculateThreeImagePosition reads one at a time through
         * _arraySwitch[0]. The values 0, 1 and 2 select the straight line, the
         * portrait-plus-two-landscape arrangement and the landscape-plus-two-portrait arrangement.
         * From a reset, the first three groups of three therefore use them in that order.
         */
        private val ROTATE_PATTERN_ARRAY3: Array<Int> = arrayOf(
            0, 1, 2,
            2, 0, 1,
            1, 2, 0,
            0, 2, 1,
            1, 0, 2,
            2, 1, 0
        )

        /**
         * Maps a collage type to its image cap: 8 for COLLAGE_TYPE_8, MAX_SETTABLE_IMAGE for
         * COLLAGE_TYPE_20 and 0 for anything else.
         */
        fun getPageLayoutTableImageCount(type: CollageTypeN): Int {
                var retNum = MAX_SETTABLE_IMAGE
                when (type) {
                    CollageTypeN.COLLAGE_TYPE_8 -> retNum = 8
                    CollageTypeN.COLLAGE_TYPE_20 -> retNum = MAX_SETTABLE_IMAGE
                    else -> retNum = 0
                }
            return retNum
        }
    }

    /**
     * Number of images registered since the last initializeCollagePrint. It indexes the next free
     * slot of _inputFileInfo and bounds every loop over images.
     */
    private var _allImageNum: Int = 0
    /**
     * Image cap set by setCollageType. While it is 0, addCollageImage refuses every image, and
     * getImageNumOnOnePrint divides by it.
     */
    private var _maxImageNum: Int = 0
    private val _usedArray: Array<UsedImageN> = Array(MAX_SETTABLE_IMAGE) { UsedImageN.NOT_TARGET }
    /**
     * Registered images. Before each attempt, shuffleCollageImageOrder permutes the first
     * _allImageNum entries in place, so slot positions change and cObjID stays the key.
     */
    private val _inputFileInfo: Array<FileInfoT> = Array(MAX_SETTABLE_IMAGE) { FileInfoT() }
    /**
     * Rotating start index and direction flag for shuffleCollageImageOrder; both change on every
     * call, so consecutive attempts see different orders.
     */
    private var _startImageNum: Int = 0
    private var _fShuffleDirection: Boolean = false
    /**
     * Alternates between attempts whether the first group after the starting image goes top or
     * bottom (false) or left or right (true).
     */
    private var _fSecondYoko: Boolean = false
    /**
     * Bounding box of all images placed so far in the current attempt; its start goes negative
     * when groups are attached to the left or top.
     */
    private var _selectedImageArea = ImageAreaT()
    /**
     * Width and height of _selectedImageArea, recomputed through setSelectedImageInfo after each
     * change.
     */
    private var _selectedImageInfo = ImageSizeT()
    /**
     * Usable area: the print size minus PAPER_SPACE_SIZE on each axis, with its sides swapped when
     * _fRotateLayout is set so that it matches the unrotated layout.
     */
    private var _baseSize = ImageSizeT()
    /**
     * Raw print area from initializeCollagePrint, used to centre the final layout.
     */
    private var _printSize = ImageSizeT()
    /**
     * True when the requested orientation does not match the print area's shape;
     * adjustEachImageToPaperSize then turns every rectangle a quarter turn.
     */
    private var _fRotateLayout: Boolean = false
    /**
     * Cyclic read positions into ROTATE_PATTERN_ARRAY2, used by setPutDirection for the vertical
     * and horizontal attach sides.
     */
    private var _nextTop: Int = 0
    private var _nextLeft: Int = 0
    /**
     * Placement of each image in the current attempt, filled in order from slot 0. After the final
     * scaling it holds print coordinates, and getCollageLayout reads from it.
     */
    private val _resultInfo: Array<ResultInfoT> = Array(MAX_SETTABLE_IMAGE) { ResultInfoT() }
    /**
     * Best failing layout seen so far and its score, kept by checkCollageLayout. The score
     * persists across calls until initializeCollagePrint resets it.
     */
    private val _backUpInfo: Array<ResultInfoT> = Array(MAX_SETTABLE_IMAGE) { ResultInfoT() }
    private var _backUpMaxScore: Int = Int.MIN_VALUE
    /**
     * Total gap between neighbouring images; half of it is trimmed from each side of each
     * rectangle.
     */
    private var _imageSpace: Int = IMAGE_SPACE
    /**
     * Set once a layout has been computed. Until then, getCollageLayout returns FAILURE and
     * checkCollageLayout returns false.
     */
    private var _fCalculated: Boolean = false
    /**
     * Cyclic indices. [0] points into ROTATE_PATTERN_ARRAY3 and picks the three-image arrangement.
     * [1] and [2] point into ROTATE_PATTERN_ARRAY2 and pick the ordering inside the second and
     * third arrangements.
     */
    private var _arraySwitch: Array<Int> = arrayOf(0, 0, 0)
    /**
     * Base width at the last reset and the number of calls since that reset.
     * calculateCollageLayoutWithCheckResult resets the rotating counters when the width changes or
     * when the count reaches MAX_CONTINUOUS_COUNT - 1.
     */
    private var _prevWidth: Int = 0
    private var _continuousCount: Int = 0

    /**
     * For each of the first count placed images, moves any edge that lies within
     * ERROR_SIZE_FOR_CALCULATE of the matching bounding-box edge, but not exactly on it, onto that
     * edge. Integer division in the group helpers can leave such small gaps. For example, an image
     * ending at x = 1990 in a box ending at 2000 is stretched to 2000, while one ending at 1960 is
     * left alone.
     */
    private fun adjustEachImageToBorder(count: Int) {
        for (i in 0 until count) {
            val sizeArray = intArrayOf(
                abs(_resultInfo[i].start.x - _selectedImageArea.start.x),
                abs(_resultInfo[i].start.y - _selectedImageArea.start.y),
                abs(_resultInfo[i].end.x - _selectedImageArea.end.x),
                abs(_resultInfo[i].end.y - _selectedImageArea.end.y)
            )
            if (sizeArray[0] < ERROR_SIZE_FOR_CALCULATE && sizeArray[0] != 0) {
                _resultInfo[i].start.x = _selectedImageArea.start.x
            }
            if (sizeArray[1] < ERROR_SIZE_FOR_CALCULATE && sizeArray[1] != 0) {
                _resultInfo[i].start.y = _selectedImageArea.start.y
            }
            if (sizeArray[2] < ERROR_SIZE_FOR_CALCULATE && sizeArray[2] != 0) {
                _resultInfo[i].end.x = _selectedImageArea.end.x
            }
            if (sizeArray[3] < ERROR_SIZE_FOR_CALCULATE && sizeArray[3] != 0) {
                _resultInfo[i].end.y = _selectedImageArea.end.y
            }
        }
    }

    /**
     * Maps the finished working layout onto the print area. It moves the box to start at (0, 0),
     * scales it to fit _baseSize, centres it in _printSize and turns every rectangle when
     * _fRotateLayout is set. It also converts each orientation code to degrees, snaps corners to
     * the IMAGE_ADJUST_VALUE grid and trims half of _imageSpace from each side. It must run once,
     * after all groups are placed, because it replaces rot and changes the units.
     */
    private fun adjustEachImageToPaperSize(count: Int) {
        val srcInfo = ImageAreaT()
        var offsetX: Int = 0
        var offsetY: Int = 0
        // Shifts the box and every rectangle by the same amount so the box's start is no longer
        // negative; nothing moves when start is already at or above zero.
        if (_selectedImageArea.start.x < 0) {
            offsetX = abs(_selectedImageArea.start.x)
        }
        if (_selectedImageArea.start.y < 0) {
            offsetY = abs(_selectedImageArea.start.y)
        }
        _selectedImageArea.start = setImagePos(_selectedImageArea.start.x + offsetX, _selectedImageArea.start.y + offsetY)
        _selectedImageArea.end = setImagePos(_selectedImageArea.end.x + offsetX, _selectedImageArea.end.y + offsetY)
        for (i in 0 until count) {
            _resultInfo[i].start = setImagePos(_resultInfo[i].start.x + offsetX, _resultInfo[i].start.y + offsetY)
            _resultInfo[i].end = setImagePos(_resultInfo[i].end.x  + offsetX, _resultInfo[i].end.y  + offsetY)
        }
        // 拡大前のサイズ（回転時の座標変換に使用）
        val srcSize = setSelectedImageInfo(arrayOf(_selectedImageArea))
        _selectedImageInfo = srcSize
        // Compares shapes in fixed point: when the box is relatively wider than the base, its
        // width decides the scale; otherwise its height does.
        val baseAspectRate = _baseSize.w * ASPECT_RATE / _baseSize.h
        val selectedAspectRate = _selectedImageInfo.w * ASPECT_RATE / _selectedImageInfo.h
        var enlargeRate: Int = 0
        var devideValue = 10
        // Finds the fixed-point scale enlargeRate / devideValue, multiplying devideValue by ten
        // until enlargeRate exceeds 100. Example: with a base 1000 wide and a box 3000 wide, the
        // rate is 33 at 100 and 333 at 1000, so the box becomes 999 wide.
        do {
            devideValue *= 10
            if (selectedAspectRate > baseAspectRate) {
                enlargeRate = _baseSize.w * devideValue / _selectedImageInfo.w
            } else {
                enlargeRate = _baseSize.h * devideValue / _selectedImageInfo.h
            }
        } while (enlargeRate <= ASPECT_RATE)
        _selectedImageArea.start = setImagePos(_selectedImageArea.start.x * enlargeRate / devideValue, _selectedImageArea.start.y * enlargeRate / devideValue)
        _selectedImageArea.end = setImagePos(_selectedImageArea.end.x * enlargeRate / devideValue, _selectedImageArea.end.y * enlargeRate / devideValue)
        _selectedImageInfo = setSelectedImageInfo(arrayOf(_selectedImageArea))
        var rotateX: Int = 0
        var rotateY: Int = 0  // 印刷領域の中央に配置するためのオフセット
        // Offsets that centre the scaled box in the print area. In rotated mode the box's width
        // lies along the print height, so the axes are crossed. Example: a print 1000 × 1400 and
        // an unrotated box 900 × 1300 give offsets of 50 and 50.
        if (_fRotateLayout) {
            rotateY = (_printSize.h - _selectedImageInfo.w) / 2
            rotateX = (_printSize.w - _selectedImageInfo.h) / 2
        } else {
            rotateX = (_printSize.w - _selectedImageInfo.w) / 2
            rotateY = (_printSize.h - _selectedImageInfo.h) / 2
        }
        for (i in 0 until count) {
            var rotStatus = 0
            // Quarter turn inside the pre-scaling box of height srcSize.h: a point (x, y) goes to
            // (srcSize.h - y, x), so start takes the old bottom-left corner and end takes the old
            // top-right. Example: in a box 2000 high, a rectangle from (0, 0) to (500, 300)
            // becomes (1700, 0) to (2000, 500).
            if (_fRotateLayout) {
                srcInfo.start = _resultInfo[i].start
                srcInfo.end = _resultInfo[i].end
                _resultInfo[i].start = setImagePos(srcSize.h - srcInfo.end.y, srcInfo.start.x)
                _resultInfo[i].end = setImagePos(srcSize.h - srcInfo.start.y, srcInfo.end.x)
                // The rotated mapping equals the unrotated one plus 90 degrees, with 360 wrapping
                // to 0. Codes outside ExifOrientationN get the EXIF_TOP_LEFT result.
                when (ExifOrientationN.toEnum(_resultInfo[i].rot)) {
                    ExifOrientationN.EXIF_RIGHT_TOP    -> rotStatus = 180
                    ExifOrientationN.EXIF_BOTTOM_RIGHT -> rotStatus = 270
                    ExifOrientationN.EXIF_LEFT_BOTTOM  -> rotStatus = 0
                    else                                            -> rotStatus = 90
                }
            } else {
                // Unrotated mapping: code 6 gives 90, 3 gives 180, 8 gives 270, and 1 or any other
                // code gives 0.
                when (ExifOrientationN.toEnum(_resultInfo[i].rot)) {
                    ExifOrientationN.EXIF_RIGHT_TOP    -> rotStatus = 90
                    ExifOrientationN.EXIF_BOTTOM_RIGHT -> rotStatus = 180
                    ExifOrientationN.EXIF_LEFT_BOTTOM  -> rotStatus = 270
                    else                                            -> rotStatus = 0
                }
            }
            srcInfo.start = _resultInfo[i].start
            srcInfo.end = _resultInfo[i].end
            // Scales by enlargeRate / devideValue and adds the centring offset. The next two
            // assignments round both corners down to a multiple of IMAGE_ADJUST_VALUE; for
            // example, 1237 becomes 1232.
            srcInfo.start = setImagePos(srcInfo.start.x * enlargeRate / devideValue + rotateX, srcInfo.start.y * enlargeRate / devideValue + rotateY)
            srcInfo.end = setImagePos(srcInfo.end.x * enlargeRate / devideValue + rotateX, srcInfo.end.y * enlargeRate / devideValue + rotateY)
            // 配置情報に基づいて初期配置情報を作成
            srcInfo.start = setImagePos(srcInfo.start.x / IMAGE_ADJUST_VALUE * IMAGE_ADJUST_VALUE, srcInfo.start.y / IMAGE_ADJUST_VALUE * IMAGE_ADJUST_VALUE)
            srcInfo.end = setImagePos(srcInfo.end.x / IMAGE_ADJUST_VALUE * IMAGE_ADJUST_VALUE, srcInfo.end.y / IMAGE_ADJUST_VALUE * IMAGE_ADJUST_VALUE)
            // Rebuilds the slot from the adjusted corners, keeping the ID and replacing the
            // orientation code with the degree value.
            _resultInfo[i] = setResultInfo(_resultInfo[i].cObjID, srcInfo.start.x, srcInfo.start.y, srcInfo.end.x - srcInfo.start.x, srcInfo.end.y - srcInfo.start.y, rotStatus)
            // Trims half of _imageSpace from every side, so two rectangles that touched end up
            // _imageSpace apart; with a gap of 8, a rectangle spanning 0 to 400 becomes 4 to 396.
            _resultInfo[i].start = setImagePos(_resultInfo[i].start.x + _imageSpace / 2, _resultInfo[i].start.y + _imageSpace / 2)
            _resultInfo[i].end = setImagePos(_resultInfo[i].end.x - _imageSpace / 2, _resultInfo[i].end.y - _imageSpace / 2)
            val iStart_y = _resultInfo[i].start.y
            val iEnd_y = _resultInfo[i].end.y
        }
    }

    /**
     * Attaches a group of count rectangles to the given side of the base area. The group was built
     * from slot offset in a separate local area by the five- or six-image helper. The group is
     * moved to start at (0, 0), scaled so that its height (left or right) or width (top or bottom)
     * equals the base's, and translated beside the base. The base then grows by the group's scaled
     * extent. The local area itself is only shifted, not scaled, and baseImageInfo[0] is
     * recomputed at the end.
     */
    private fun adjustLocalAreaToBaseArea(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        localAreaInfo: Array<ImageAreaT>,
        localImageInfo: Array<ImageSizeT>,
        baseAreaInfo: Array<ImageAreaT>,
        baseImageInfo: Array<ImageSizeT>): Unit {
        var voloffsetX: Int = 0
        var voloffsetY: Int = 0
        var enlargeRate: Int = 0
        var devideValue = 10
        var additionalWidth = ImageSizeT()

        // The local area began at (0, 0) and only its start ever decreases, so this shift brings
        // its start back to exactly (0, 0) and leaves the rectangles relative to that origin.
        if (localAreaInfo[0].start.x < 0) {
            voloffsetX = abs(localAreaInfo[0].start.x)
        }
        if (localAreaInfo[0].start.y < 0) {
            voloffsetY = abs(localAreaInfo[0].start.y)
        }
        localAreaInfo[0].start = setImagePos(localAreaInfo[0].start.x + voloffsetX, localAreaInfo[0].start.y + voloffsetY)
        localAreaInfo[0].end = setImagePos(localAreaInfo[0].end.x + voloffsetX, localAreaInfo[0].end.y + voloffsetY)
        for (i in 0 until count) {
            _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x + voloffsetX, _resultInfo[offset + i].start.y + voloffsetY)
            _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x + voloffsetX, _resultInfo[offset + i].end.y + voloffsetY)
        }
        // Fixed-point scale: devideValue grows tenfold until enlargeRate exceeds 1000. Example: a
        // base height of 2000 and a local height of 5000 give 40 at 100, 400 at 1000 and 4000 at
        // 10000, a factor of 0.4.
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            do {
                devideValue *= 10
                enlargeRate = baseImageInfo[0].h * devideValue / localImageInfo[0].h
            } while (enlargeRate <= 1000)
            // 追加するエリアのサイズを算出
            additionalWidth.w = localImageInfo[0].w * enlargeRate / devideValue
            additionalWidth.h = baseImageInfo[0].h
        } else {
            do {
                devideValue *= 10
                enlargeRate = baseImageInfo[0].w * devideValue / localImageInfo[0].w
            } while (enlargeRate <= 1000)
            // 追加するエリアのサイズを算出
            additionalWidth.h = localImageInfo[0].h * enlargeRate / devideValue
            additionalWidth.w = baseImageInfo[0].w
        }
        // 拡大したエリアをコピー
        for (i in 0 until count) {
            // Scales the group's rectangles about the origin by the same factor.
            _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x * enlargeRate / devideValue, _resultInfo[offset + i].start.y * enlargeRate / devideValue)
            _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x * enlargeRate / devideValue, _resultInfo[offset + i].end.y * enlargeRate / devideValue)
        }
        // コピーしたパターン化デを基の基配置エリアに合わせて転写
        when (direction) {
            // For LEFT and TOP, the base start moves out first and the group is placed from the
            // new start. For RIGHT and BOTTOM, the group is placed from the old end, which then
            // moves out. The cross axis always uses the base's start, so the group lines up with
            // the base's top or left edge.
            PutDirectionN.PUT_LEFT -> {
                baseAreaInfo[0].start.x -= additionalWidth.w
                for (i in 0 until count) {
                    _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].start.y + baseAreaInfo[0].start.y)
                    _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].end.y + baseAreaInfo[0].start.y)
                }
            }
            PutDirectionN.PUT_RIGHT -> {
                for (i in 0 until count) {
                    _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x + baseAreaInfo[0].end.x, _resultInfo[offset + i].start.y + baseAreaInfo[0].start.y)
                    _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x + baseAreaInfo[0].end.x, _resultInfo[offset + i].end.y + baseAreaInfo[0].start.y)
                }
                baseAreaInfo[0].end.x += additionalWidth.w
            }
            PutDirectionN.PUT_TOP -> {
                baseAreaInfo[0].start.y -= additionalWidth.h
                for (i in 0 until count) {
                    _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].start.y + baseAreaInfo[0].start.y)
                    _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].end.y + baseAreaInfo[0].start.y)
                }
            }
            PutDirectionN.PUT_BOTTOM -> {
                for (i in 0 until count) {
                    _resultInfo[offset + i].start = setImagePos(_resultInfo[offset + i].start.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].start.y + baseAreaInfo[0].end.y)
                    _resultInfo[offset + i].end = setImagePos(_resultInfo[offset + i].end.x + baseAreaInfo[0].start.x, _resultInfo[offset + i].end.y + baseAreaInfo[0].end.y)
                }
                baseAreaInfo[0].end.y += additionalWidth.h
            }
        }
        baseImageInfo[0] = setSelectedImageInfo(baseAreaInfo)
    }

    /**
     * Builds one layout for the first imageCount registered images in their current order and
     * leaves it in _resultInfo in print coordinates. The first free image becomes a rectangle at
     * (0, 0) at its pixel size. Then, following the USE_IMAGE_ARRAY row for imageCount, each group
     * is attached to a chosen side of the bounding box; between groups the box is rescaled to a
     * working range and edges near its border are snapped. Returns FAILURE only when imageCount is
     * 0.
     */
    private fun calculateCollageLayout(imageCount: Int): ErrorType {

        if (imageCount == 0) {
            return ErrorType.FAILURE
        }
        _selectedImageArea.reset()
        _selectedImageInfo.reset()
        // Frees the slots of this attempt's images and closes the rest, so searchTargetImage never
        // picks beyond imageCount.
        for (i in 0 until MAX_SETTABLE_IMAGE) {
            _usedArray[i] = if (i < imageCount) UsedImageN.NOT_USED else UsedImageN.NOT_TARGET
        }
        // 先頭画像を配置
        val mainImageIndex = searchTargetImage(0, SearchImagePriorityN.PREFERRED_NON)
        // With every slot below imageCount just freed, PREFERRED_NON returns slot 0. Its rectangle
        // starts at the box's reset origin (0, 0).
        _resultInfo[0] = setResultInfo(_inputFileInfo[mainImageIndex].cObjID, _selectedImageArea.start.x, _selectedImageArea.start.y, _inputFileInfo[mainImageIndex].w, _inputFileInfo[mainImageIndex].h, _inputFileInfo[mainImageIndex].rot)
        _selectedImageArea.end.x = _inputFileInfo[mainImageIndex].w
        _selectedImageArea.end.y = _inputFileInfo[mainImageIndex].h
        _selectedImageInfo = setSelectedImageInfo(arrayOf(_selectedImageArea))
        if (imageCount == 1) {  // 画像が一枚のとき
            adjustEachImageToPaperSize(imageCount)
            _fCalculated = true
        } else {
            // 配置する
            var nextIndex = 1
            var nextPutDirection: PutDirectionN
            var handleYoko = false
            var calculateCount = 1
            // Each pass attaches one group and advances nextIndex. The loop ends at the row's
            // first zero entry or once calculateCount reaches imageCount.
            do {
                // Before the next group's sizes are derived from the box, halves or doubles the
                // box and the calculateCount placed rectangles until the box lies between
                // MIN_SELECTED_AREA and MAX_SELECTED_AREA.
                resizeAllArea(calculateCount)
                if (calculateCount == 1) {  // 2枚目の画像の場合
                    // handleYoko true means the group attaches to the left or right. For the first
                    // group the choice alternates between attempts, starting with top or bottom
                    // after a reset.
                    handleYoko = _fSecondYoko
                    _fSecondYoko = !handleYoko
                } else {
                    if (USE_IMAGE_ARRAY[imageCount][nextIndex + 1] == 0) {          // 次の画像が次の最後の画像であれば
                        // For the final group, attaches sideways when the box is relatively
                        // narrower than the base; earlier groups simply alternate. Example: a box
                        // 1000 × 2000 (ratio 50) against a base 1300 × 900 (ratio 144) gives true.
                        handleYoko = _selectedImageInfo.w * ASPECT_RATE / _selectedImageInfo.h < _baseSize.w * ASPECT_RATE / _baseSize.h
                    } else {
                        handleYoko = !handleYoko
                    }
                }
                // setPutDirection turns the chosen axis into a concrete side and advances that
                // axis's pattern position.
                nextPutDirection = setPutDirection(handleYoko)
                // One-element arrays holding the live box object, so the group helpers update
                // _selectedImageArea in place. The helpers replace the size slot, and both values
                // are copied back after the dispatch.
                val selectedInfo = arrayOf(_selectedImageArea)
                val selectedSize = arrayOf(_selectedImageInfo)
                // Each helper writes its rectangles from slot calculateCount onward and returns
                // how many it placed, which moves calculateCount forward.
                calculateCount += when (USE_IMAGE_ARRAY[imageCount][nextIndex]) {
                    // 4枚並べ込み
                    4 -> calculateFourImagePosition(calculateCount, imageCount, nextPutDirection, selectedInfo, selectedSize)
                    // 2枚並べ込み
                    2 -> calculateTwoImagePosition(calculateCount, imageCount, nextPutDirection, selectedInfo, selectedSize)
                    // ３枚並べ込み
                    3 -> calculateThreeImagePosition(calculateCount, imageCount, nextPutDirection, selectedInfo, selectedSize)
                    // 1枚配置
                    1 -> calculateOneImagePosition(calculateCount, imageCount, nextPutDirection, selectedInfo, selectedSize)
                    // ５枚以上
                    else -> calculateManyImagesPosition(USE_IMAGE_ARRAY[imageCount][nextIndex], calculateCount, imageCount, nextPutDirection, selectedInfo, selectedSize)
                }
                // After the box is copied back, the following adjustEachImageToBorder call snaps
                // the edges of all calculateCount placed rectangles onto the box.
                _selectedImageArea = selectedInfo[0]
                _selectedImageInfo = selectedSize[0]
                // 配置途中の画像が枠内にあるかチェック
                adjustEachImageToBorder(calculateCount)
            } while (USE_IMAGE_ARRAY[imageCount][++nextIndex] != 0 && calculateCount != imageCount)
            // 配置可能画像で補正
            adjustEachImageToPaperSize(imageCount)
            _fCalculated = true
        }

        return ErrorType.SUCCESS
    }

    /**
     * Builds a group of five in the local area passed in, which calculateManyImagesPosition has
     * reset to zero. A starting image goes at (0, 0) at its pixel size, one image is attached on
     * the same axis as direction, and a group of three follows on the other axis. Returns 5.
     * adjustLocalAreaToBaseArea fixes the group's final position later, so only the axis of
     * direction matters here.
     */
    private fun calculateFiveImagePositionOnLocalArea(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        var dir = PutDirectionN.PUT_LEFT
        val check = direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT
        // check keeps the outer axis for the single image. setPutDirection still advances the
        // shared pattern positions, so this choice also shifts the sides picked for later groups.
        dir = setPutDirection(check)
        // 起点画像の設定
        val targetNum = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_NON)
        var retCount = 1
        _resultInfo[offset] = setResultInfo(_inputFileInfo[targetNum].cObjID, 0, 0, _inputFileInfo[targetNum].w, _inputFileInfo[targetNum].h, _inputFileInfo[targetNum].rot)
        selectedInfo[0].end.x = _inputFileInfo[targetNum].w
        selectedInfo[0].end.y = _inputFileInfo[targetNum].h
        selectedSize[0] = setSelectedImageInfo(selectedInfo)
        // Each call places its images from the next free slot, so retCount + offset is the slot
        // after the images already placed in this group.
        retCount += calculateOneImagePosition(retCount + offset, count, dir, selectedInfo, selectedSize)
        retCount += calculateThreeImagePosition(offset + retCount, count, setPutDirection(!check), selectedInfo, selectedSize)
        return retCount
    }

    /**
     * Places four images in one line along the side given by direction. For left or right they
     * form a column of equal width whose height equals the box height; for top or bottom they form
     * a row of equal height whose width equals the box width. The box grows by that column width
     * or row height, and slots offset to offset + 3 receive the rectangles. Returns 4.
     */
    private fun calculateFourImagePosition(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        val imageNumList = IntArray(4)
        val widthRate = IntArray(4)
        val heightRate = IntArray(4)
        val imageWidth = IntArray(4)
        val imageHeight = IntArray(4)
        val imagePosition = Array(4) { ImagePosT() }

        // 配置する４枚の画像の向きを決定する
        val searchMode: SearchImagePriorityN
        val pairNum: Int
        // Sideways groups prefer portrait images and vertical groups prefer landscape ones;
        // pairNum counts the free images of the preferred shape.
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            searchMode = SearchImagePriorityN.PREFERRED_PORTRAIT
            pairNum = getNumOfAspectImage(false)
        } else {
            searchMode = SearchImagePriorityN.PREFERRED_LANDSCAPE
            pairNum = getNumOfAspectImage(true)
        }
        // 横画像で配置するとき最初の１枚と最後の1枚を縦画像にし、残り二枚を横画像にする
        if (pairNum == 2) {
            // With exactly two preferred images free, the first two searches take them and place
            // them at the two ends of the line; the middle two are filled from whatever is left.
            imageNumList[0] = searchTargetImage(offset, searchMode)
            imageNumList[3] = searchTargetImage(offset + 1, searchMode)
            imageNumList[1] = searchTargetImage(offset + 2, searchMode)
            imageNumList[2] = searchTargetImage(offset + 3, searchMode)
        } else {
            // とりあえず並べた順番で拾う
            imageNumList[0] = searchTargetImage(offset, searchMode)
            imageNumList[1] = searchTargetImage(offset + 1, searchMode)
            imageNumList[2] = searchTargetImage(offset + 2, searchMode)
            imageNumList[3] = searchTargetImage(offset + 3, searchMode)
        }

        // 各画像の縦横比を算出
        for (i in 0 until 4) {
            // Fixed-point ratios: widthRate = w * 100 / h and heightRate = h * 100 / w; for
            // example, 4000 × 3000 gives 133 and 75.
            widthRate[i] = _inputFileInfo[imageNumList[i]].w * ASPECT_RATE / _inputFileInfo[imageNumList[i]].h
            heightRate[i] = _inputFileInfo[imageNumList[i]].h * ASPECT_RATE / _inputFileInfo[imageNumList[i]].w
        }
        // In a column of common width W, each height is W * heightRate / 100, so W = box height *
        // 100 / sum of heightRates and each height is its share of the box height. Example: a box
        // height of 1000 with rates 150, 150, 75 and 75 gives a width of 222 and heights of 333,
        // 333, 166 and the remaining 168.
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            // 基準の横幅から、各画像の幅を設定する
            imageWidth[0] = selectedSize[0].h * ASPECT_RATE / (heightRate[0] + heightRate[1] + heightRate[2] + heightRate[3])
            imageWidth[1] = imageWidth[0]
            imageWidth[2] = imageWidth[0]
            imageWidth[3] = imageWidth[0]
            // 横幅から４枚の画像の高さを求める
            imageHeight[0] = selectedSize[0].h * heightRate[0] / (heightRate[0] + heightRate[1] + heightRate[2] + heightRate[3])
            imageHeight[1] = selectedSize[0].h * heightRate[1] / (heightRate[0] + heightRate[1] + heightRate[2] + heightRate[3])
            imageHeight[2] = selectedSize[0].h * heightRate[2] / (heightRate[0] + heightRate[1] + heightRate[2] + heightRate[3])
            // The last height takes the remainder, so the column fills the box height exactly
            // despite rounding.
            imageHeight[3] = selectedSize[0].h - imageHeight[0] - imageHeight[1] - imageHeight[2]
            // 画像の配置を決める
            if (direction == PutDirectionN.PUT_LEFT) {
                // LEFT moves the box's start back by the new width and places the line there;
                // RIGHT places it at the old end, which then moves out.
                selectedInfo[0].start.x -= imageWidth[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x = selectedInfo[0].end.x + imageWidth[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x, imagePosition[0].y + imageHeight[0])
            imagePosition[2] = setImagePos(imagePosition[1].x, imagePosition[1].y + imageHeight[1])
            imagePosition[3] = setImagePos(imagePosition[2].x, imagePosition[2].y + imageHeight[2])
        } else {
            // 基準の縦幅から各画像の高さを設定
            imageHeight[0] = selectedSize[0].w * ASPECT_RATE / (widthRate[0] + widthRate[1] + widthRate[2] + widthRate[3])
            // The row case mirrors the column: common height = box width * 100 / sum of
            // widthRates, each width is its share of the box width, and the last width takes the
            // remainder.
            imageHeight[1] = imageHeight[0]
            imageHeight[2] = imageHeight[0]
            imageHeight[3] = imageHeight[0]
            // 高さから４枚の画像の幅を求める
            imageWidth[0] = selectedSize[0].w * widthRate[0] / (widthRate[0] + widthRate[1] + widthRate[2] + widthRate[3])
            imageWidth[1] = selectedSize[0].w * widthRate[1] / (widthRate[0] + widthRate[1] + widthRate[2] + widthRate[3])
            imageWidth[2] = selectedSize[0].w * widthRate[2] / (widthRate[0] + widthRate[1] + widthRate[2] + widthRate[3])
            imageWidth[3] = selectedSize[0].w - imageWidth[0] - imageWidth[1] - imageWidth[2]
            // 占有エリアの設定
            if (direction == PutDirectionN.PUT_TOP) {
                selectedInfo[0].start.y -= imageHeight[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y = selectedInfo[0].end.y + imageHeight[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x + imageWidth[0], imagePosition[0].y)
            imagePosition[2] = setImagePos(imagePosition[1].x + imageWidth[1], imagePosition[1].y)
            imagePosition[3] = setImagePos(imagePosition[2].x + imageWidth[2], imagePosition[2].y)
        }
        // 配置情報を書き込む
        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNumList[0]].cObjID, imagePosition[0].x, imagePosition[0].y, imageWidth[0], imageHeight[0], _inputFileInfo[imageNumList[0]].rot)
        _resultInfo[offset + 1] = setResultInfo(_inputFileInfo[imageNumList[1]].cObjID, imagePosition[1].x, imagePosition[1].y, imageWidth[1], imageHeight[1], _inputFileInfo[imageNumList[1]].rot)
        _resultInfo[offset + 2] = setResultInfo(_inputFileInfo[imageNumList[2]].cObjID, imagePosition[2].x, imagePosition[2].y, imageWidth[2], imageHeight[2], _inputFileInfo[imageNumList[2]].rot)
        _resultInfo[offset + 3] = setResultInfo(_inputFileInfo[imageNumList[3]].cObjID, imagePosition[3].x, imagePosition[3].y, imageWidth[3], imageHeight[3], _inputFileInfo[imageNumList[3]].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)
        return 4
    }

    /**
     * Builds a group of five or six in a fresh local area starting at (0, 0).
     * adjustLocalAreaToBaseArea then fits it to the given side of the main box, scaling it to the
     * box's height or width. Returns the number of images placed, which stays 0 for any number
     * other than 5 or 6.
     */
    private fun calculateManyImagesPosition(
        number: Int,
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        val info = arrayOf(ImageAreaT())
        val size = arrayOf(ImageSizeT())
        var retCount: Int = 0
        // 配置テーブル領域確保＆初期化
        info[0].reset()
        size[0].reset()
        // arrayでエリア領域を渡す。*注意*(left, top, left+w, top+h)
        when (number) {
            // ５枚配置
            5 -> retCount = calculateFiveImagePositionOnLocalArea(offset, count, direction, info, size)
            // ６枚配置
            6 -> retCount = calculateSixImagePositionOnLocalArea(offset, count, direction, info, size)
        }
        // retCount tells the adjustment how many slots from offset belong to the group.
        adjustLocalAreaToBaseArea(offset, retCount, direction, info, size, selectedInfo, selectedSize)

        return retCount
    }

    /**
     * Attaches a single image along the whole side. For left or right, a free portrait image (or
     * any free one) gets the box height and a width from its own aspect; for top or bottom, a
     * landscape one gets the box width. Example: a box height of 900 and an image 3000 × 4000 give
     * a width of 900 * 3000 / 4000 = 675. Returns 1.
     */
    private fun calculateOneImagePosition(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {
        val imageNum: Int
        var imageWidth: Int
        var imageHeight: Int
        var imageLeft: Int
        var imageTop: Int
        val startPos: ImagePosT

        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {   // 並べ込みが左右のときは縦画像を拾う
            imageNum = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_PORTRAIT)
            // 配置可能領域の高さから横幅を設定する
            imageWidth = selectedSize[0].h * _inputFileInfo[imageNum].w / _inputFileInfo[imageNum].h
            imageHeight = selectedSize[0].h
            // 配置エリアを更新
            if (direction == PutDirectionN.PUT_LEFT) {
                selectedInfo[0].start.x -= imageWidth
                startPos = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                startPos = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x = selectedInfo[0].end.x + imageWidth
            }
        } else {
            imageNum = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_LANDSCAPE)
            // 横幅から画像の高さを設定する
            imageWidth = selectedSize[0].w
            imageHeight = selectedSize[0].w * _inputFileInfo[imageNum].h / _inputFileInfo[imageNum].w
            // 配置エリアを更新
            if (direction == PutDirectionN.PUT_TOP) {
                selectedInfo[0].start.y -= imageHeight
                startPos = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                startPos = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y = selectedInfo[0].end.y + imageHeight
            }
        }
        // 配置情報を書き込む
        imageLeft = startPos.x
        imageTop = startPos.y
        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNum].cObjID, imageLeft, imageTop, imageWidth, imageHeight, _inputFileInfo[imageNum].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)

        return 1
    }

    /**
     * Builds a group of six in the local area: a starting image at (0, 0), then a pair and a group
     * of three. Both are attached on the axis crossing direction: top or bottom when direction is
     * left or right, and left or right otherwise. Returns 6 for adjustLocalAreaToBaseArea to scale
     * and place.
     */
    private fun calculateSixImagePositionOnLocalArea(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        var retCount = 0
        val check = direction != PutDirectionN.PUT_LEFT && direction != PutDirectionN.PUT_RIGHT
        val dir = setPutDirection(check)
        // 起点画像の設定
        val targetNum = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_NON)
        _resultInfo[offset] = setResultInfo(_inputFileInfo[targetNum].cObjID, 0, 0, _inputFileInfo[targetNum].w, _inputFileInfo[targetNum].h, _inputFileInfo[targetNum].rot)
        selectedInfo[0].end.x = _inputFileInfo[targetNum].w
        selectedInfo[0].end.y = _inputFileInfo[targetNum].h
        selectedSize[0] = setSelectedImageInfo(selectedInfo)

        retCount += 1                                                                       // 起点画像
        retCount += calculateTwoImagePosition(retCount + offset, count, dir, selectedInfo, selectedSize)   // 画像のペア
        retCount += calculateThreeImagePosition(offset + retCount, count, setPutDirection(check), selectedInfo, selectedSize)   // 画像のトリオ
        return retCount
    }

    /**
     * Places three images using one of three arrangements, chosen by ROTATE_PATTERN_ARRAY3 at
     * _arraySwitch[0], then advances that index, wrapping after the last entry. Each arrangement
     * writes slots offset to offset + 2, and the method returns 3.
     */
    private fun calculateThreeImagePosition(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        when (ROTATE_PATTERN_ARRAY3[_arraySwitch[0]]) {
            0    -> calculateThreeImagePosition1(offset, count, direction, selectedInfo, selectedSize)       // 一列に配置
            1    -> calculateThreeImagePosition2(offset, count, direction, selectedInfo, selectedSize)       // 縦長1枚と横長2枚
            else -> calculateThreeImagePosition3(offset, count, direction, selectedInfo, selectedSize)       // 横長1枚と縦長2枚
        }
        _arraySwitch[0] = if (_arraySwitch[0] >= (ROTATE_PATTERN_ARRAY3.size - 1)) 0 else _arraySwitch[0] + 1

        return 3
    }

    /**
     * Places three images in one line, the same way calculateFourImagePosition places four: a
     * column of common width for left or right, or a row of common height for top or bottom, with
     * the last size taking the rounding remainder. Returns 3.
     */
    private fun calculateThreeImagePosition1(offset: Int, count: Int,
                                             direction: PutDirectionN,
                                             selectedInfo: Array<ImageAreaT>,
                                             selectedSize: Array<ImageSizeT>): Int {
        val imageNumList = IntArray(3)
        val widthRate = IntArray(3)
        val heightRate = IntArray(3)
        val imageWidth = IntArray(3)
        val imageHeight = IntArray(3)
        val imagePosition = Array(3) { ImagePosT() }
        var pairNum: Int
        // 配置する画像の向きを決定する
        val targetMode: SearchImagePriorityN
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            targetMode = SearchImagePriorityN.PREFERRED_PORTRAIT
            pairNum = getNumOfAspectImage(false)
        } else {
            targetMode = SearchImagePriorityN.PREFERRED_LANDSCAPE
            pairNum = getNumOfAspectImage(true)
        }
        // 横画像で配置するとき最初と最後の画像を縦画像にし、残り一枚を横画像にする
        when (pairNum) {
            // With two free preferred-shape images, they take both ends; with only one, it goes in
            // the middle; otherwise images are taken in search order.
            2    -> {
                imageNumList[0] = searchTargetImage(offset, targetMode)
                imageNumList[2] = searchTargetImage(offset + 1, targetMode)
                imageNumList[1] = searchTargetImage(offset + 2, targetMode)
            }
            1    -> {
                imageNumList[1] = searchTargetImage(offset, targetMode)
                imageNumList[0] = searchTargetImage(offset + 1, targetMode)
                imageNumList[2] = searchTargetImage(offset + 2, targetMode)
            }
            else -> {
                imageNumList[0] = searchTargetImage(offset, targetMode)
                imageNumList[1] = searchTargetImage(offset + 1, targetMode)
                imageNumList[2] = searchTargetImage(offset + 2, targetMode)
            }
        }
        // 画像の縦横比を算出
        for (i in 0 until 3) {
            widthRate[i] = _inputFileInfo[imageNumList[i]].w * ASPECT_RATE / _inputFileInfo[imageNumList[i]].h
            heightRate[i] = _inputFileInfo[imageNumList[i]].h * ASPECT_RATE / _inputFileInfo[imageNumList[i]].w
        }
        // 基準エリアに収まるように画像の幅、高さを算出する
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            // 基準の横幅から、各画像の幅を設定する
            imageWidth[0] = selectedSize[0].h * ASPECT_RATE / (heightRate[0] + heightRate[1] + heightRate[2])
            // Example: a box height of 900 and heightRates of 133, 75 and 133 give a common width
            // of 900 * 100 / 341 = 263 and heights of 351, 197 and the remaining 352.
            imageWidth[1] = imageWidth[0]
            imageWidth[2] = imageWidth[0]
            // 横幅から３枚の画像の高さを求める
            imageHeight[0] = selectedSize[0].h * heightRate[0] / (heightRate[0] + heightRate[1] + heightRate[2])
            imageHeight[1] = selectedSize[0].h * heightRate[1] / (heightRate[0] + heightRate[1] + heightRate[2])
            imageHeight[2] = selectedSize[0].h - (imageHeight[0] + imageHeight[1])
            // 画像の配置を決める
            if (direction == PutDirectionN.PUT_LEFT) {
                selectedInfo[0].start.x -= imageWidth[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x = selectedInfo[0].end.x + imageWidth[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x, imagePosition[0].y + imageHeight[0])
            imagePosition[2] = setImagePos(imagePosition[1].x, imagePosition[1].y + imageHeight[1])
        } else {
            // 基準の縦幅から各画像の高さを設定
            imageHeight[0] = selectedSize[0].w * ASPECT_RATE / (widthRate[0] + widthRate[1] + widthRate[2])
            imageHeight[1] = imageHeight[0]
            imageHeight[2] = imageHeight[0]
            // 高さから３枚の画像の幅を求める
            imageWidth[0] = selectedSize[0].w * widthRate[0] / (widthRate[0] + widthRate[1] + widthRate[2])
            imageWidth[1] = selectedSize[0].w * widthRate[1] / (widthRate[0] + widthRate[1] + widthRate[2])
            imageWidth[2] = selectedSize[0].w - (imageWidth[0] + imageWidth[1])
            // 占有エリアの設定
            if (direction == PutDirectionN.PUT_TOP) {
                selectedInfo[0].start.y -= imageHeight[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y = selectedInfo[0].end.y + imageHeight[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x + imageWidth[0], imagePosition[0].y)
            imagePosition[2] = setImagePos(imagePosition[1].x + imageWidth[1], imagePosition[1].y)
        }
        // 配置情報を書き込む
        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNumList[0]].cObjID, imagePosition[0].x, imagePosition[0].y, imageWidth[0], imageHeight[0], _inputFileInfo[imageNumList[0]].rot)
        _resultInfo[offset + 1] = setResultInfo(_inputFileInfo[imageNumList[1]].cObjID, imagePosition[1].x, imagePosition[1].y, imageWidth[1], imageHeight[1], _inputFileInfo[imageNumList[1]].rot)
        _resultInfo[offset + 2] = setResultInfo(_inputFileInfo[imageNumList[2]].cObjID, imagePosition[2].x, imagePosition[2].y, imageWidth[2], imageHeight[2], _inputFileInfo[imageNumList[2]].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)
        return 3
    }

    /**
     * Places one portrait image beside a stacked pair of landscape images. For left or right, the
     * portrait fills the box height and the pair forms a column of common width that splits the
     * box height; the box grows by both widths. For top or bottom, the block spans the box width,
     * split so that the portrait and the column end at the same height. ROTATE_PATTERN_ARRAY2 at
     * _arraySwitch[1] decides whether the portrait comes before or after the column. Returns 3.
     */
    private fun calculateThreeImagePosition2(offset: Int, count: Int, direction: PutDirectionN, selectedInfo: Array<ImageAreaT>, selectedSize: Array<ImageSizeT>): Int {

        val imageWidth = IntArray(3)
        val imageHeight = IntArray(3)
        val widthRate = IntArray(3)
        val heightRate = IntArray(3)
        val imagePosition = Array(3) { ImagePosT() }
        var basePosition: ImagePosT
        // 最初の画像を選び配置する、アスペクト比も決める。
        val imageNumList = IntArray(3)
        imageNumList[0] = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_PORTRAIT)
        imageNumList[1] = searchTargetImage(offset + 1, SearchImagePriorityN.PREFERRED_LANDSCAPE)
        imageNumList[2] = searchTargetImage(offset + 2, SearchImagePriorityN.PREFERRED_LANDSCAPE)
        // 画像の縦横比を算出
        for (i in 0 until 3) {
            widthRate[i] = _inputFileInfo[imageNumList[i]].w * ASPECT_RATE / _inputFileInfo[imageNumList[i]].h
            heightRate[i] = _inputFileInfo[imageNumList[i]].h * ASPECT_RATE / _inputFileInfo[imageNumList[i]].w
        }
        // 基準エリアに収まるように画像の幅、高さを算出する
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            // 高さから各画像の幅を設定する
            imageHeight[0] = selectedSize[0].h
            // Example: a box height of 900 and a portrait 3000 × 4000 (widthRate 75) give a width
            // of 675. Two landscapes with heightRate 75 give a column width of 900 * 100 / 150 =
            // 600 and heights of 450 and 450.
            imageWidth[0] = selectedSize[0].h * widthRate[0] / ASPECT_RATE
            // 基準の高さから、各画像の高さを設定する
            imageWidth[1] = selectedSize[0].h * ASPECT_RATE / (heightRate[1] + heightRate[2])
            imageHeight[1] = selectedSize[0].h * heightRate[1] / (heightRate[1] + heightRate[2])
            imageHeight[2] = imageHeight[0] - imageHeight[1]
            imageWidth[2] = imageWidth[1]
            // 配置エリアの指定
            if (direction == PutDirectionN.PUT_LEFT) {
                selectedInfo[0].start.x -= (imageWidth[0] + imageWidth[1])
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                basePosition = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x = selectedInfo[0].end.x + imageWidth[0] + imageWidth[1]
            }
        } else {
            // 基準の幅から、各画像の幅と高さを設定する
            imageWidth[0] = (heightRate[1] + heightRate[2]) * selectedSize[0].w / (heightRate[0] + heightRate[1] + heightRate[2])
            // For a column of width c beside a portrait of width w0, equal heights need w0 *
            // heightRate0 = c * (heightRate1 + heightRate2). With w0 + c = box width, this gives
            // w0 = box width * (heightRate1 + heightRate2) / sum of all three, and the block
            // height is w0 * heightRate0 / 100.
            imageHeight[0] = (heightRate[1] + heightRate[2]) * (selectedSize[0].w * heightRate[0]) / (heightRate[0] + heightRate[1] + heightRate[2]) / ASPECT_RATE
            imageWidth[1] = selectedSize[0].w - imageWidth[0]
            imageHeight[1] = imageHeight[0] * heightRate[1] / (heightRate[1] + heightRate[2])
            imageWidth[2] = imageWidth[1]
            imageHeight[2] = imageHeight[0] - imageHeight[1]
            // エリアの指定
            if (direction == PutDirectionN.PUT_TOP) {
                selectedInfo[0].start.y -= imageHeight[0]
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y = selectedInfo[0].end.y + imageHeight[0]
            }
        }
        // A non-zero pattern entry puts the portrait first with the pair to its right; zero puts
        // the pair first and the portrait after it.
        if (ROTATE_PATTERN_ARRAY2[_arraySwitch[1]] != 0) {
            imagePosition[0] = setImagePos(basePosition.x, basePosition.y)
            imagePosition[1] = setImagePos(imagePosition[0].x + imageWidth[0], imagePosition[0].y)
            imagePosition[2] = setImagePos(imagePosition[1].x, imagePosition[1].y + imageHeight[1])
        } else {
            imagePosition[1] = setImagePos(basePosition.x, basePosition.y)
            imagePosition[2] = setImagePos(imagePosition[1].x, imagePosition[1].y + imageHeight[1])
            imagePosition[0] = setImagePos(imagePosition[1].x + imageWidth[1], imagePosition[1].y)
        }
        _arraySwitch[1] = if ((_arraySwitch[1] >= ROTATE_PATTERN_ARRAY2.size - 1)) 0 else _arraySwitch[1] + 1

        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNumList[0]].cObjID, imagePosition[0].x, imagePosition[0].y, imageWidth[0], imageHeight[0], _inputFileInfo[imageNumList[0]].rot)
        _resultInfo[offset + 1] = setResultInfo(_inputFileInfo[imageNumList[1]].cObjID, imagePosition[1].x, imagePosition[1].y, imageWidth[1], imageHeight[1], _inputFileInfo[imageNumList[1]].rot)
        _resultInfo[offset + 2] = setResultInfo(_inputFileInfo[imageNumList[2]].cObjID, imagePosition[2].x, imagePosition[2].y, imageWidth[2], imageHeight[2], _inputFileInfo[imageNumList[2]].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)

        return 3
    }

    /**
     * Places one landscape image above or below a row of two portrait images. For top or bottom,
     * the landscape spans the box width, the row shares that width by aspect, and the box grows by
     * both heights. For left or right, the block has the box height, split so that the landscape
     * and the row share one width. ROTATE_PATTERN_ARRAY2 at _arraySwitch[2] decides whether the
     * landscape goes above or below the row. Returns 3.
     */
    private fun calculateThreeImagePosition3(offset: Int, count: Int, direction: PutDirectionN, selectedInfo: Array<ImageAreaT>, selectedSize: Array<ImageSizeT>): Int {
        val imageWidth = IntArray(3)
        val imageHeight = IntArray(3)
        val imageRate = IntArray(3)
        val imagePosition = Array(3) { ImagePosT() }
        val imageNumList = IntArray(3)
        var basePosition: ImagePosT
        // 最初の画像を選び配置する
        imageNumList[0] = searchTargetImage(offset, SearchImagePriorityN.PREFERRED_LANDSCAPE)
        imageNumList[1] = searchTargetImage(offset + 1, SearchImagePriorityN.PREFERRED_PORTRAIT)
        imageNumList[2] = searchTargetImage(offset + 2, SearchImagePriorityN.PREFERRED_PORTRAIT)
        for (i in 0 until 3) {
            imageRate[i] = _inputFileInfo[imageNumList[i]].w * ASPECT_RATE / _inputFileInfo[imageNumList[i]].h
        }
        // 配置用の高さと幅を基準サイズに合わせて算出する
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            // 配置エリアの幅を算出
            imageHeight[0] = (imageRate[1] + imageRate[2]) * selectedSize[0].h / (imageRate[0] + imageRate[1] + imageRate[2])
            // Let imageRate = w * 100 / h and r be the sum of the three rates. The landscape takes
            // the share (rate1 + rate2) / r of the box height and the row takes rate0 / r, which
            // gives both the same width. Each portrait's width follows from the row height and its
            // own rate, and the second takes the remainder.
            imageWidth[0] = (imageRate[1] + imageRate[2]) * (selectedSize[0].h * imageRate[0]) / (imageRate[0] + imageRate[1] + imageRate[2]) / ASPECT_RATE
            imageHeight[1] = selectedSize[0].h - imageHeight[0]
            imageWidth[1] = selectedSize[0].h * imageRate[0] * imageRate[1] / (imageRate[0] + imageRate[1] + imageRate[2]) / ASPECT_RATE
            imageHeight[2] = imageHeight[1]
            imageWidth[2] = imageWidth[0] - imageWidth[1]
            if (direction == PutDirectionN.PUT_LEFT) {    // 左へ配置する
                selectedInfo[0].start.x -= imageWidth[0]
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {                                                                                             // 右へ配置する
                basePosition = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x = selectedInfo[0].end.x + imageWidth[0]
            }
        } else {
            imageWidth[0] = selectedSize[0].w
            // Example: a box width of 1200 and rates of 150, 75 and 75 give a landscape of 1200 ×
            // 800 and a row 800 high with widths of 600 and 600.
            imageHeight[0] = (selectedSize[0].w * ASPECT_RATE / imageRate[0])
            imageWidth[1] = (selectedSize[0].w * imageRate[1] / (imageRate[1] + imageRate[2]))
            imageHeight[1] = selectedSize[0].w * ASPECT_RATE / (imageRate[1] + imageRate[2])
            imageHeight[2] = imageHeight[1]
            imageWidth[2] = imageWidth[0] - imageWidth[1]

            // 配置エリアの補正
            if (direction == PutDirectionN.PUT_TOP) {     // 上部へ配置
                selectedInfo[0].start.y -= (imageHeight[0] + imageHeight[1])
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {                                                                                                    // 下部へ配置
                basePosition = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y = selectedInfo[0].end.y + imageHeight[0] + imageHeight[1]
            }
        }
        // A non-zero pattern entry puts the landscape on top of the row; zero puts the row first
        // and the landscape under it.
        if (ROTATE_PATTERN_ARRAY2[_arraySwitch[2]] != 0) {
            imagePosition[0] = setImagePos(basePosition.x, basePosition.y)
            imagePosition[1] = setImagePos(imagePosition[0].x, imagePosition[0].y + imageHeight[0])
            imagePosition[2] = setImagePos(imagePosition[1].x + imageWidth[1], imagePosition[1].y)
        } else {
            imagePosition[1] = setImagePos(basePosition.x, basePosition.y)
            imagePosition[2] = setImagePos(imagePosition[1].x + imageWidth[1], imagePosition[1].y)
            imagePosition[0] = setImagePos(imagePosition[1].x, imagePosition[1].y + imageHeight[1])
        }
        _arraySwitch[2] = if ((_arraySwitch[2] >= ROTATE_PATTERN_ARRAY2.size - 1)) 0 else _arraySwitch[2] + 1

        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNumList[0]].cObjID, imagePosition[0].x, imagePosition[0].y, imageWidth[0], imageHeight[0], _inputFileInfo[imageNumList[0]].rot)
        _resultInfo[offset + 1] = setResultInfo(_inputFileInfo[imageNumList[1]].cObjID, imagePosition[1].x, imagePosition[1].y, imageWidth[1], imageHeight[1], _inputFileInfo[imageNumList[1]].rot)
        _resultInfo[offset + 2] = setResultInfo(_inputFileInfo[imageNumList[2]].cObjID, imagePosition[2].x, imagePosition[2].y, imageWidth[2], imageHeight[2], _inputFileInfo[imageNumList[2]].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)

        return 3
    }

    /**
     * Places two images of the preferred shape in one line on the given side: stacked with a
     * common width for left or right, or side by side with a common height for top or bottom.
     * Returns 2.
     */
    private fun calculateTwoImagePosition(
        offset: Int,
        count: Int,
        direction: PutDirectionN,
        selectedInfo: Array<ImageAreaT>,
        selectedSize: Array<ImageSizeT>): Int {

        val imageWidth = IntArray(2)
        val imageHeight = IntArray(2)
        val imagePosition = Array(2) { ImagePosT() }
        // 配置する画像の向きを決定する
        val searchMode: SearchImagePriorityN
        searchMode = if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            SearchImagePriorityN.PREFERRED_PORTRAIT
        } else {
            SearchImagePriorityN.PREFERRED_LANDSCAPE
        }
        var imageNumList = IntArray(2)
        var widthRate = IntArray(2)
        // 配置する二枚の画像を選ぶ
        imageNumList[0] = searchTargetImage(offset, searchMode)
        imageNumList[1] = searchTargetImage(offset + 1, searchMode)
        // 画像の横縦比を算出
        widthRate[0] = _inputFileInfo[imageNumList[0]].w * ASPECT_RATE / _inputFileInfo[imageNumList[0]].h
        widthRate[1] = _inputFileInfo[imageNumList[1]].w * ASPECT_RATE / _inputFileInfo[imageNumList[1]].h

        // 配置する画像の基準サイズに基づき、奥行きをする。
        if (direction == PutDirectionN.PUT_LEFT || direction == PutDirectionN.PUT_RIGHT) {
            // 基準エリアの縦サイズから画像の高さを設定
            imageHeight[0] = selectedSize[0].h * widthRate[1] / (widthRate[0] + widthRate[1])
            // With a common width, each height is inversely proportional to widthRate, so the
            // first image gets box height * widthRate1 / (widthRate0 + widthRate1). Example: a box
            // height of 1000 and rates of 150 and 75 give heights of 333 and 667 and a width of
            // 499.
            imageWidth[0] = imageHeight[0] * widthRate[0] / ASPECT_RATE
            imageHeight[1] = selectedSize[0].h - imageHeight[0]
            imageWidth[1] = imageWidth[0]
            // 配置エリアの指定
            if (direction == PutDirectionN.PUT_LEFT) {
                selectedInfo[0].start.x -= imageWidth[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].end.x, selectedInfo[0].start.y)
                selectedInfo[0].end.x += imageWidth[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x, imagePosition[0].y + imageHeight[0])
        } else {
            // 基準エリアの横サイズから画像の幅を設定
            imageWidth[0] = selectedSize[0].w * widthRate[0] / (widthRate[0] + widthRate[1])
            // Row case: widths are proportional to widthRate, and the shared height follows from
            // the first image's aspect.
            imageHeight[0] = imageWidth[0] * ASPECT_RATE / widthRate[0]
            imageWidth[1] = selectedSize[0].w - imageWidth[0]
            imageHeight[1] = imageHeight[0]
            // 配置エリアの指定
            if (direction == PutDirectionN.PUT_TOP) {
                selectedInfo[0].start.y -= imageHeight[0]
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].start.y)
            } else {
                imagePosition[0] = setImagePos(selectedInfo[0].start.x, selectedInfo[0].end.y)
                selectedInfo[0].end.y += imageHeight[0]
            }
            imagePosition[1] = setImagePos(imagePosition[0].x + imageWidth[0], imagePosition[0].y)
        }
        _resultInfo[offset] = setResultInfo(_inputFileInfo[imageNumList[0]].cObjID, imagePosition[0].x, imagePosition[0].y, imageWidth[0], imageHeight[0], _inputFileInfo[imageNumList[0]].rot)
        _resultInfo[offset + 1] = setResultInfo(_inputFileInfo[imageNumList[1]].cObjID, imagePosition[1].x, imagePosition[1].y, imageWidth[1], imageHeight[1], _inputFileInfo[imageNumList[1]].rot)
        selectedSize[0] = setSelectedImageInfo(selectedInfo)

        return 2
    }

    /**
     * Scores the current layout and returns true to accept it. Error points: 3 when there are at
     * most CHECK_CROSS_NUM images and checkCrossError finds near-coinciding corners; 1 or 2 for a
     * large area spread, with 2 also when an image has zero area; and 4 when any image is under
     * ALLOW_MIN_SIZE. A layout is accepted only with no error points and at least SPACE_THRESHOLD
     * percent coverage. Otherwise the layout is saved if its score beats the best so far, and the
     * best is then restored, so _resultInfo ends on the best failing layout.
     */
    private fun checkCollageLayout(): Boolean {
        if (!_fCalculated) {
            return false
        }

        var fError = if (_allImageNum <= CHECK_CROSS_NUM && !checkCrossError()) {
            3
        }  else {
            0
        }
        val imageCount = _allImageNum
        var maxArea = 0
        var minArea = Int.MAX_VALUE
        for (i in 0 until imageCount) {
            // エリアの最大、最小を計算
            val size = (_resultInfo[i].end.x - _resultInfo[i].start.x) * (_resultInfo[i].end.y - _resultInfo[i].start.y)
            if (minArea > size) {
                minArea = size
            }
            if (maxArea < size) {
                maxArea = size
            }
        }
        // 最大面積/最小面積が一定度を越えたらNGとする
        if (minArea != 0) {
            // Integer ratio of the largest to the smallest area; for example, 250000 over 10000
            // gives 25, which is above MAX_DIVIDED_VALUE and adds 1.
            val areaRate = maxArea / minArea
            if (areaRate > MAX_DIVIDED_VALUE2) {
                fError += 2     // 画像間面積差が大きい
            } else if (areaRate > MAX_DIVIDED_VALUE) {
                fError += 1     // 画像間面積差が大きい
            }
        } else {
            fError += 2         // 0割になる場合、配置できてない可能性大なので強制的にNGにしてしまえ。
        }
        // 最小面積が一定度以下の画像があればNGとする
        if (minArea < ALLOW_MIN_SIZE) {
            fError += 4         // 最小サイズ未満の画像が混在
        }

        // Coverage in percent of the scaled bounding box against the base; for example, a box 1170
        // × 800 on a base 1300 × 900 gives 80.
        var printSize = _selectedImageInfo.w * _selectedImageInfo.h * ASPECT_RATE / (_baseSize.w * _baseSize.h)
        // Score is coverage minus ten per error point; for example, 85 percent with 3 error points
        // scores 55.
        var curLayoutScore = 0 - (fError * 10) + printSize      // マイナスの点数は±等の問題が出るので上がるにはエラ―が出てない状態の0か、印刷エレアの使用率に応じた点数

        if (fError == 0 && printSize >= SPACE_THRESHOLD) {     // エラーが出ずに、下限面積以上であれば
            return true
        }
        // The first failing check always saves, since any score beats Int.MIN_VALUE.
        if (curLayoutScore > _backUpMaxScore) {
            _backUpMaxScore = curLayoutScore
            makeBackUp()
        }
        restoreBackUp()
        return false
    }

    /**
     * Returns false when any image's end corner lies within _imageSpace + CROSS_THRESHOLD, on both
     * axes, of any image's start corner, comparing each image with every image including itself;
     * returns true otherwise. Example: with the default gap of 8, an end at (500, 400) and a start
     * at (510, 412) differ by 10 and 12, both under 28, so the method returns false.
     */
    private fun checkCrossError(): Boolean {
        val imageCount = _allImageNum
        var hitFlag: Boolean = true
        for (i in 0 until imageCount) {
            val rightBottom = setImagePos(_resultInfo[i].end.x, _resultInfo[i].end.y)
            for (j in 0 until _allImageNum) {
                val leftTop = setImagePos(_resultInfo[j].start.x, _resultInfo[j].start.y)
                if ((abs(rightBottom.x - leftTop.x) < (_imageSpace + CROSS_THRESHOLD)) && (abs(rightBottom.y - leftTop.y) < (_imageSpace + CROSS_THRESHOLD))) {
                    hitFlag = false
                    break
                }
            }
            if (!hitFlag) {
                break
            }
        }
        return hitFlag
    }

    /**
     * Counts free images in this attempt that are landscape (w > h) or portrait (w < h); square
     * images are never counted.
     */
    private fun getNumOfAspectImage(landscape: Boolean): Int {
        var count = 0
        if (landscape) {
            for (i in 0 until _allImageNum) {
                if (_usedArray[i] == UsedImageN.NOT_USED && _inputFileInfo[i].w > _inputFileInfo[i].h) {
                    count++
                }
            }
        } else {
            for (i in 0 until _allImageNum) {
                if (_usedArray[i] == UsedImageN.NOT_USED && _inputFileInfo[i].w < _inputFileInfo[i].h) {
                    count++
                }
            }
        }
        return count
    }

    /**
     * Copies the slot references, not the ResultInfoT objects, so the backup and the live slots
     * share objects until a slot is assigned a new one.
     */
    private fun makeBackUp() {
        val imageCount = _allImageNum
        for (i in 0 until imageCount) {
            _backUpInfo[i] = _resultInfo[i]
        }
    }

    /**
     * Restores every rotating counter, so the sequences of shuffle orders, attach sides and
     * three-image arrangements start over from the same point.
     */
    private fun resetSwitch() {
        _startImageNum = 0
        _fShuffleDirection = false
        _fSecondYoko = false
        _nextTop = 0
        _nextLeft = 0
        for (i in 0 until _arraySwitch.size) {
            _arraySwitch[i] = 0
        }
    }

    /**
     * First halves the box and the count placed rectangles while either box side exceeds
     * MAX_SELECTED_AREA, then doubles them while either side is under MIN_SELECTED_AREA. Example:
     * a box 4000 × 600 is doubled once to 8000 × 1200, and one 150000 × 80000 is halved once to
     * 75000 × 40000. Only the scale changes; shapes stay the same up to rounding.
     */
    private fun resizeAllArea(count: Int) {
        // 基準エリアを指定範囲に収める
        do {
            if (_selectedImageInfo.w > MAX_SELECTED_AREA || _selectedImageInfo.h > MAX_SELECTED_AREA) {
                _selectedImageArea.start = setImagePos(_selectedImageArea.start.x / 2, _selectedImageArea.start.y / 2)
                _selectedImageArea.end = setImagePos(_selectedImageArea.end.x / 2, _selectedImageArea.end.y / 2)

                // 配置済の画像を基準エリアにそって縮小
                for (i in 0 until count) {
                    _resultInfo[i].start = setImagePos(_resultInfo[i].start.x / 2, _resultInfo[i].start.y / 2)
                    _resultInfo[i].end = setImagePos(_resultInfo[i].end.x / 2, _resultInfo[i].end.y / 2)
                }
                _selectedImageInfo = setSelectedImageInfo(arrayOf(_selectedImageArea))
            } else {
                break
            }
        } while (true)
        // 画像エリアを指定範囲より大きくする
        do {
            if (_selectedImageInfo.w < MIN_SELECTED_AREA || _selectedImageInfo.h < MIN_SELECTED_AREA) {
                _selectedImageArea.start = setImagePos(_selectedImageArea.start.x * 2, _selectedImageArea.start.y * 2)
                _selectedImageArea.end = setImagePos(_selectedImageArea.end.x * 2, _selectedImageArea.end.y * 2)

                // 配置済の画像を基準エリアにそって拡大
                for (i in 0 until count) {
                    _resultInfo[i].start = setImagePos(_resultInfo[i].start.x * 2, _resultInfo[i].start.y * 2)
                    _resultInfo[i].end = setImagePos(_resultInfo[i].end.x * 2, _resultInfo[i].end.y * 2)
                }
                _selectedImageInfo = setSelectedImageInfo(arrayOf(_selectedImageArea))
            } else {
                break
            }
        } while (true)
    }

    /**
     * Points the live slots back at the saved objects.
     */
    private fun restoreBackUp() {
        val imageCount = _allImageNum
        for (i in 0 until imageCount) {
            _resultInfo[i] = _backUpInfo[i]
        }
    }

    /**
     * Picks the first free slot of the wanted shape, or failing that the first free slot of any
     * shape, marks it USED and returns it; returns -1 when nothing is free. The offset argument
     * does not affect the choice, and the scan always starts at slot 0.
     */
    private fun searchTargetImage(offset: Int, searchMode: SearchImagePriorityN): Int {

        var ret_target = -1
        when (searchMode) {
            SearchImagePriorityN.PREFERRED_PORTRAIT   -> {
                for (i in 0 until _allImageNum) {
                    if (_usedArray[i] == UsedImageN.NOT_USED && _inputFileInfo[i].h > _inputFileInfo[i].w) {
                        ret_target = i
                        break
                    }
                }
            }
            SearchImagePriorityN.PREFERRED_LANDSCAPE  -> {
                for (i in 0 until _allImageNum) {
                    if (_usedArray[i] == UsedImageN.NOT_USED && _inputFileInfo[i].h < _inputFileInfo[i].w) {
                        ret_target = i
                        break
                    }
                }
            }
            SearchImagePriorityN.PREFERRED_NON        -> {
                ret_target = -1
            }
        }
        //　画像種別にヒットしなかったら画像のついでを返す
        if (ret_target < 0) {
            for (i in 0 until _allImageNum) {
                if (_usedArray[i] == UsedImageN.NOT_USED) {
                    ret_target = i
                    break
                }
            }
        }
        // 使用フラグを立てる
        if (ret_target != -1) {
            _usedArray[ret_target] = UsedImageN.USED
        }
        return ret_target
    }

    /**
     * Always returns a new ImagePosT, so assigning its result never changes a position object held
     * elsewhere.
     */
    private fun setImagePos(x: Int, y: Int): ImagePosT {
        val retInfo = ImagePosT()
        retInfo.x = x
        retInfo.y = y
        return retInfo
    }

    /**
     * A true check picks LEFT or RIGHT from ROTATE_PATTERN_ARRAY2 at _nextLeft, and a false check
     * picks TOP or BOTTOM at _nextTop. The position used then advances, wrapping after the eighth
     * entry; the two axes keep separate positions.
     */
    private fun setPutDirection(check: Boolean): PutDirectionN {
        if (check) {  // 左右へ配置？
            val retDir = if (ROTATE_PATTERN_ARRAY2[_nextLeft] != 0) PutDirectionN.PUT_RIGHT else PutDirectionN.PUT_LEFT
            _nextLeft = if (_nextLeft < ROTATE_PATTERN_ARRAY2.size - 1) {
                _nextLeft + 1
            } else {
                0
            }
            return retDir
        } else {
            val retDir = if (ROTATE_PATTERN_ARRAY2[_nextTop] != 0) PutDirectionN.PUT_BOTTOM else PutDirectionN.PUT_TOP
            _nextTop = if (_nextTop < ROTATE_PATTERN_ARRAY2.size - 1) {
                _nextTop + 1
            } else {
                0
            }
            return retDir
        }
    }

    /**
     * Builds a new placement from a top-left corner and a size; end is start plus width and
     * height.
     */
    private fun setResultInfo(cObjID: Int, x: Int, y: Int, w: Int, h: Int, rot: Int): ResultInfoT {
        val retInfo = ResultInfoT()
        retInfo.cObjID = cObjID
        retInfo.start = setImagePos(x, y)
        retInfo.end = setImagePos(x + w, y + h)
        retInfo.rot = rot
        return retInfo
    }

    /**
     * Size of the first area in the array, computed as end minus start on each axis.
     */
    private fun setSelectedImageInfo(selectedArea: Array<ImageAreaT>): ImageSizeT {
        val retInfo = ImageSizeT()
        retInfo.w = selectedArea[0].end.x - selectedArea[0].start.x
        retInfo.h = selectedArea[0].end.y - selectedArea[0].start.y
        return retInfo
    }

    /**
     * Reorders the first count registered images in place before an attempt. It advances
     * _startImageNum, wrapping to 0 at count - 1, and lists indices ascending or descending from
     * it with wrap-around, flipping the direction on each call. It then interleaves that list
     * twice with shuffleOrder1 and permutes the entries by it. Example with five images from a
     * reset: start 1 and descending 1, 0, 4, 3, 2, then 1, 4, 2, 0, 3 and finally 1, 2, 3, 4, 0.
     */
    private fun shuffleCollageImageOrder(count: Int, fileInfo: Array<FileInfoT>) {
        val orderList = IntArray(MAX_SETTABLE_IMAGE)
        val copyFileArray = Array(MAX_SETTABLE_IMAGE) { FileInfoT() }
        // 起点画像を決める
        _startImageNum = if (_startImageNum >= (count - 1)) 0 else _startImageNum + 1
        // 配置順を設定する
        var listCount = 0
        if (_fShuffleDirection) {   // 昇順
            for (i in _startImageNum until count) {
                orderList[listCount++] = i
            }
            for (i in 0 until _startImageNum) {
                orderList[listCount++] = i
            }
        } else {                    // 降順
            for (i in _startImageNum downTo 0) {
                orderList[listCount++] = i
            }
            for (i in (count - 1) downTo _startImageNum + 1) {
                orderList[listCount++] = i
            }
        }
        _fShuffleDirection = !_fShuffleDirection
        // ソートする

        for (i in 0 until 2) {
            shuffleOrder1(orderList)
        }

        // 配置順を参考にして並べ替え
        for (i in 0 until count) {
            // Copies the references first, so every entry is read before any slot is overwritten.
            copyFileArray[i] = fileInfo[i]
        }
        for (i in 0 until count) {
            fileInfo[i] = copyFileArray[orderList[i]]
        }
    }

    /**
     * Rewrites the first _allImageNum entries as the even positions followed by the odd ones; for
     * example, 1, 0, 4, 3, 2 becomes 1, 4, 2, 0, 3.
     */
    private fun shuffleOrder1(order: IntArray) {
        val orderList = IntArray(MAX_SETTABLE_IMAGE)
        var listCount = 0
        // 偶数要素を取得
        var line = 0
        while (line < _allImageNum) {
            orderList[listCount++] = order[line]
            line += 2
        }
        //　奇数要素を取得
        line = 1
        while (line < _allImageNum) {
            orderList[listCount++] = order[line]
            line += 2
        }
        // 要素を連結して戻す
        for (i in 0 until _allImageNum) {
            order[i] = orderList[i]
        }
    }
    // public function
    fun addCollageImage(
        cObjID: Int,    //<< 画像のID
        w: Int,         //<< 画像幅
        h: Int,         //<< 画像高さ
        rot: Int        //<< 画像向き
    ): ErrorType {
        // Registers one image. It fails when the cap from setCollageType is reached, when the ID
        // is already registered, when either side is under MIN_JPEG_SIZE, or when one side is more
        // than MAX_ASPECT times the other; for example, 300 × 100 passes and 301 × 100 fails.
        var fileCount = _allImageNum
        if (fileCount >= _maxImageNum) {
            return ErrorType.FAILURE
        }

        for (i in 0 until fileCount) {
            if (_inputFileInfo[i].cObjID == cObjID) {
                return ErrorType.FAILURE
            }
        }

        if (w < MIN_JPEG_SIZE || h < MIN_JPEG_SIZE ||
            w > h * MAX_ASPECT || w * MAX_ASPECT < h) {
            return ErrorType.FAILURE
        }

        // 追加する画像情報を記録する
        _inputFileInfo[_allImageNum].cObjID = cObjID
        // For codes 6 and 8, width and height are stored swapped. For example, 4000 × 3000 with
        // code 6 is stored as 3000 × 4000 and is then treated as portrait by the searches.
        if (rot == ExifOrientationN.EXIF_RIGHT_TOP.value || rot == ExifOrientationN.EXIF_LEFT_BOTTOM.value) {
            _inputFileInfo[_allImageNum].w = h
            _inputFileInfo[_allImageNum].h = w
        } else {
            _inputFileInfo[_allImageNum].w = w
            _inputFileInfo[_allImageNum].h = h
        }
        _inputFileInfo[_allImageNum].rot = rot

        _allImageNum++

        return ErrorType.SUCCESS
    }

    /**
     * Runs up to MAX_REPLAY_NUM attempts, each with a fresh image order, and stops early at the
     * first layout that checkCollageLayout accepts. If none passes, _resultInfo holds the
     * best-scoring layout kept by checkCollageLayout and SUCCESS is still returned; FAILURE comes
     * only when no images are registered.
     */
    fun calculateCollageLayoutWithCheckResult(): ErrorType {
        val execNum = MAX_REPLAY_NUM
        var ret = ErrorType.SUCCESS
        var fCheckResult = false                // 配置結果チェック

        if (_allImageNum == 0) {
            return ErrorType.FAILURE
        }
        // 配置思考をリセットするか、継続選定するかチェック
        if (_baseSize.w != _prevWidth|| _continuousCount >= (MAX_CONTINUOUS_COUNT - 1)) {
            resetSwitch()
            _prevWidth = _baseSize.w
            _continuousCount = 0
        } else {
            _continuousCount += 1
        }
        // 枠の作成を実施
        for (nCount in 0 until execNum) {
            // 対象画素エリアへの並び順を決める
            shuffleCollageImageOrder(_allImageNum, _inputFileInfo)
            // 枠作成を試行
            ret = calculateCollageLayout(_allImageNum)
            // 作成失敗時：エラーで戻す
            if (ret != ErrorType.SUCCESS) {
                break
            }
            // 枠作成後レイアウトのチェック
            fCheckResult = checkCollageLayout()
            if (fCheckResult) {
                break
            }
        }
        return ret
    }

    /**
     * Looks up the placement for cObjID and writes its left, top, width, height and rotation in
     * degrees into element 0 of each output array. Fails before any layout has been computed or
     * when the ID is not in the current layout. The values are print-area coordinates with the gap
     * already trimmed.
     */
    fun getCollageLayout(
        cObjID: Int,
        pX: IntArray,           // 絶対座標算出結果(X軸)
        pY: IntArray,           // 絶対座標算出結果(Y軸)
        pW: IntArray,           // 絶対座標算出結果(Width)
        pH: IntArray,           // 絶対座標算出結果(Height)
        pRot: IntArray          // 画像回転角(0, 90, 180, 270)
    ): ErrorType {
        if (!_fCalculated) {
            return ErrorType.FAILURE
        }
        val allImageNum = _allImageNum
        var targetNum = -1
        // 対象オブジェクトIDを検索
        for (i in 0 until allImageNum) {
            if (cObjID == _resultInfo[i].cObjID) {
                targetNum = i
                break
            }
        }

        if (targetNum != -1) {
            // 一致するものを見つけたので値を取得
            pX[0] = _resultInfo[targetNum].start.x.toInt()
            pY[0] = _resultInfo[targetNum].start.y.toInt()
            pW[0] = (_resultInfo[targetNum].end.x - _resultInfo[targetNum].start.x).toInt()
            pH[0] = (_resultInfo[targetNum].end.y - _resultInfo[targetNum].start.y).toInt()
            pRot[0] = _resultInfo[targetNum].rot
        } else {
            // 一致するものがないのでエラーを返す
            return ErrorType.FAILURE
        }

        return ErrorType.SUCCESS
    }

    /**
     * For a selection of currentNum images, returns one count per page and writes the page total
     * to pUsePage[0]. The total is currentNum divided by _maxImageNum, rounded up, and images are
     * dealt round-robin so counts differ by at most one. Example: with a cap of 20, 45 images give
     * 3 pages of 15, and 41 give 14, 14 and 13. Counts of 0 or below, or above
     * SELECTABLE_IMAGE_NUM, yield null and -1.
     */
    fun getImageNumOnOnePrint(
        currentNum: Int,        // < 選択枚数
        pUsePage: Array<Int>    // < 1枚当りの割当って
    ) : IntArray? {             // < 印刷ページ毎の枚数をセットする

        if (currentNum <= 0 || currentNum > SELECTABLE_IMAGE_NUM) {
            pUsePage[0] = -1
            return null
        } else {
            val imageNumPerPage = (currentNum - 1) / _maxImageNum + 1
            val imagesOnPrintList = IntArray(imageNumPerPage)

            var imagesOnPrintList_index = 0
            for (i in 0 until currentNum) {
                imagesOnPrintList[imagesOnPrintList_index]++
                // 印刷枠計算はラウンドロビン方式
                imagesOnPrintList_index++
                if (imagesOnPrintList_index >= imageNumPerPage) {
                    imagesOnPrintList_index = 0
                }
            }
            pUsePage[0] = imageNumPerPage
            return imagesOnPrintList
        }
    }

    /**
     * Starts a new job for a print area: it clears the registered images, the best score and the
     * computed flag, derives _baseSize and _fRotateLayout, and resets the rotating counters. It
     * leaves _maxImageNum unchanged. Fails only when both sides are under 300.
     */
    fun initializeCollagePrint(
        isLandscape: Boolean,   // true: ランドスケープ, false: ポートレート
        width: Int,             // 幅
        height: Int             // 高さ
    ): ErrorType  {
        if (width < 300 && height < 300) {
            return ErrorType.FAILURE
        }
        // 情報のリセット
        _allImageNum = 0
        _backUpMaxScore = Int.MIN_VALUE
        _fCalculated = false
        for (i in 0 until MAX_SETTABLE_IMAGE) {
            _inputFileInfo[i].reset()
        }
        // 基本情報を記録
        _printSize.w = width
        _printSize.h = height
        // 配置可能な白地サイズを決める。
        if ((_printSize.w > _printSize.h && isLandscape) || (_printSize.w < _printSize.h && !isLandscape)) {
            _baseSize.w = _printSize.w - PAPER_SPACE_SIZE
            _baseSize.h = _printSize.h - PAPER_SPACE_SIZE
            _fRotateLayout = false
        } else {
            _baseSize.w = _printSize.h - PAPER_SPACE_SIZE
            _baseSize.h = _printSize.w - PAPER_SPACE_SIZE
            _fRotateLayout = true
        }
        resetSwitch()
        _continuousCount = 0

        return ErrorType.SUCCESS
    }

    /**
     * Sets the image cap. Enum comparison follows declaration order, so only COLLAGE_TYPE_MAX is
     * refused; a zero cap from the table falls back to the 20-image cap.
     */
    fun setCollageType(type: CollageTypeN): ErrorType {
        if (type >= CollageTypeN.COLLAGE_TYPE_MAX) {
            return ErrorType.FAILURE
        }

        _maxImageNum = getPageLayoutTableImageCount(type)
        if (_maxImageNum <= 0) {
            _maxImageNum = ShuffleLogic.getPageLayoutTableImageCount(CollageTypeN.COLLAGE_TYPE_20)
        }
        return ErrorType.SUCCESS
    }
}
